/*
 * Loads one painting task for display. The constructor builds a PaintingTask for the id and starts
 * two pipelines at once: handleTaskResource for the drawing content and handleTaskAnim for its
 * animation. For tasks not marked local, the resource pipeline runs on the IO scheduler and reads
 * the stored resource status. If nothing is stored it downloads; a downloaded zip is unzipped and
 * recorded as Ready. It then parses the config and saved execute state into task and emits it to
 * TaskDownloadObserver on the main thread. Progress goes through progressLiveData, while handler
 * carries delayed messages 22 and 95 between steps.
 */
package com.ixvonix.lib;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ResourceStatus;

import java.io.File;
import java.io.IOException;

public class PaintingTaskLoader{
       /**
        * Status of the resource pipeline. It is written with setValue, so handleTaskResource, and
        * thus the constructor, has to run on the main thread.
        */
       public final MutableLiveData<Resource<PaintingTask>> resourceLiveData;
       /**
        * Progress values posted at fixed steps of the pipeline. They are written with postValue,
        * so the main thread may see only the latest of several quick updates.
        */
       public final MutableLiveData<Integer> progressLiveData;

       public final String id;
       /**
        * May be null. The download methods and the inline resource loader then fetch a brief from
        * ExecuteStateRepository for that call without storing it here.
        */
       public PaintingTaskBrief brief;
       /**
        * Shared by both pipelines and the download callbacks. Its resource status, parsed config
        * and execute state are all filled in on this one object.
        */
       public PaintingTask task;

       public Disposable resourceSubscription;
       public Disposable animSubscription;

       public final Application appContext;

       /**
        * Receives the delayed messages 22 and 95 through ProgressHandlerCallback; the download
        * callbacks and resetProgressMessages cancel them.
        */
       public final Handler handler;

       public PaintingTaskLoader(Application appContext, String id,  PaintingTaskBrief briedf) {
              super();
              Intrinsics.e(appContext, "appContext");
              Intrinsics.e(id, "id");
              this.appContext = appContext;
              this.id = id;
              brief = briedf;
              // The title falls back to the id when there is no brief or the brief has no title.
              String str = brief == null ? null :  brief.getTitle();
              if(str == null){
                     str = id;
              }

              this.task = new PaintingTask(appContext, id,  str);
              this.resourceLiveData = (MutableLiveData) (new MutableLiveData());
              this.progressLiveData = (MutableLiveData) (new MutableLiveData());

              // Handler(Callback) binds to the constructing thread's Looper. It must exist before
              // handleTaskResource starts, because that pipeline schedules messages on it.
              handler = new Handler(new ProgressHandlerCallback(this));

              // Both pipelines start only after every field they read has been set; the animation
              // pipeline does not wait for the resource one.
              this.handleTaskResource();
              this.handleTaskAnim();
       }

    /**
     * Static so that callbacks holding the loader can post progress; postValue makes it callable
     * from the IO thread.
     */
    public static final void postProgress(PaintingTaskLoader this$0, int progress) {
        this$0.progressLiveData.postValue(progress);
    }

    /**
     * Returns true only when the zip existed and was deleted; an empty path or a missing file
     * gives false.
     */
    public final boolean deleteContentZip() {
        boolean res = false;
        String path = PaintingTask.Companion.getContentZipPath(this.appContext, this.id);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                return file.delete();
            }
        }
        return res;
    }

    @WorkerThread
    public final boolean deleteFiles(boolean deletePreview) {
        boolean res = false;

        String configPath = PaintingTask.Companion.getConfigPath(this.appContext, this.id);
        if (!TextUtils.isEmpty(configPath)) {
            File file = new File(configPath);
            if (file.exists()) {
                res = file.delete();
            }
        }
        String imagePath =  PaintingTask.Companion.getContourImagePath(this.appContext, this.id);
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                // delete() is written before || res so that it still runs when an earlier file has
                // already set res to true.
                res = file.delete() || res;
            }
        }
        String pdfPath =  PaintingTask.Companion.getContourPdfImagePath(this.appContext, this.id);
        if (!TextUtils.isEmpty(pdfPath)) {
            File file = new File(pdfPath);
            if (file.exists()) {
                res = file.delete() || res;
            }
        }
        String svgPath =  PaintingTask.Companion.getContourSvgImagePath(this.appContext, this.id);
        if (!TextUtils.isEmpty(svgPath)) {
            File file = new File(svgPath);
            if (file.exists()) {
                res = file.delete() || res;
            }
        }
        String executedPath = PaintingTask.Companion.getExecutedPath(this.appContext, this.id);
        if (!TextUtils.isEmpty(executedPath)) {
            File file = new File(executedPath);
            if (file.exists()) {
                res = file.delete() || res;
            }
        }
        String executed565Path = PaintingTask.Companion.getExecuted565Path(this.appContext, this.id);
        if (!TextUtils.isEmpty(executed565Path)) {
            File file = new File(executed565Path);
            if (file.exists()) {
                res = file.delete() || res;
            }
        }

        // The finished image is deleted only when the task is not Done and the brief has a url. A
        // null brief or a null url keeps it, and so does a Done task.
        int flag = 0;
        PaintingTask taskInfo = this.task;
        if( (taskInfo == null?null:taskInfo.getExecuteStatus()) == ExecuteStatus.Done ){
            flag = 1;
        }

        PaintingTaskBrief paintingTaskBrief = brief;
        boolean noUrl = (paintingTaskBrief != null ? paintingTaskBrief.getUrl() : null) == null;

        if (flag == 0 && !noUrl) {
            String finishedPath =  PaintingTask.Companion.getFinishedImagePath(this.appContext, this.id);
            if (!TextUtils.isEmpty(finishedPath)) {
                File file = new File(finishedPath);
                if (file.exists()) {
                    res = file.delete() || res;
                }
            }
        }

        // The preview files are deleted only when deletePreview is true, along with a second pass
        // over the executed images whose results are not counted.
        if (deletePreview) {
            String previewPath =  PaintingTask.Companion.getPreviewPath(this.appContext, this.id);
            if (!TextUtils.isEmpty(previewPath)) {
                File file = new File(previewPath);
                if (file.exists()) {
                    res = file.delete() || res;
                }
            }

            String thumbnailPath =  PaintingTask.Companion.getPreviewWithThumbnailPath(this.appContext, this.id);
            if (!TextUtils.isEmpty(thumbnailPath)) {
                File file = new File(thumbnailPath);
                if (file.exists()) {
                    res = file.delete() || res;
                }
            }

            String previewExecutedPath =  PaintingTask.Companion.getExecutedPath(this.appContext, this.id);
            if (!TextUtils.isEmpty(previewExecutedPath)) {
                File file = new File(previewExecutedPath);
                if (file.exists()) {
                    file.delete();
                }
                File preView = new File( PaintingTask.Companion.getExecuted565Path(this.appContext, this.id));
                if (preView.exists()) {
                    preView.delete();
                }
            }
        }

        // The content zip is deleted on every call, whatever deletePreview is.
        boolean contentZipDeleted = this.deleteContentZip();
        boolean deleted = res || contentZipDeleted;

        boolean animDeleted = false;
        String zPath = PaintingTask.Companion.getAnimZipPath(this.appContext, this.id);
        if (!TextUtils.isEmpty(zPath)) {
            File file = new File(zPath);
            if (file.exists()) {
                animDeleted = file.delete();
            }
        }

        String folderPath = PaintingTask.Companion.getAnimFolder(this.appContext, this.id);
        if (!TextUtils.isEmpty(folderPath)) {
            File file = new File(folderPath);
            if (file.exists()) {
                // The folder and the files unzipped into it are removed even after the zip was.
                animDeleted = kotlin.io.FilesKt.deleteRecursively(file) || animDeleted;
            }
        }

        // Returns true when any one file or folder was removed, and false when nothing existed or
        // every delete failed.
        if (deleted || animDeleted) {
            return true;
        }

        return false;
    }

    /**
     * Every failure below ends the stream with an error unless the emitter is already disposed;
     * when tryOnError refuses, the error goes to RxJavaPlugins.onError instead.
     */
    public final void downloadFinishImage(final SingleEmitter<PaintingTask> emitter) {
        Intrinsics.e(emitter, "emitter");
        // Schedules message 22 in 100 ms; progress from FinishImageDownloadCallback cancels it
        // once the download reports.
        resetProgressMessages(22);
        PaintingTaskBrief brief2 = this.brief;
        // A missing brief is fetched from ExecuteStateRepository for this call only; this.brief
        // stays null.
        PaintingTaskBrief brief3 = (brief2 == null) ? ExecuteStateRepository.INSTANCE.getTaskBrief(this.id) : brief2;
        if (brief3 == null) {
            RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter) emitter;
            if (!rxEmitter.isDisposed()) {
                Throwable exception = new Throwable("Unknown task");
                if (!rxEmitter.tryOnError(exception)) {
                    io.reactivex.plugins.RxJavaPlugins.onError(exception);
                }
            }
            return;
        }

        // This download fetches the brief's finish url, not its content url.
        String url = brief3.getFinish();
        if (url == null) {
            RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter) emitter;
            if (!rxEmitter.isDisposed()) {
                Throwable exception = new Throwable("Null finish url");
                if (!rxEmitter.tryOnError(exception)) {
                    io.reactivex.plugins.RxJavaPlugins.onError(exception);
                }
            }
            return;
        }
        if (!PaintingPathResolver.hasEnoughStorage(this.appContext)) {
            RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter) emitter;
            if (!rxEmitter.isDisposed()) {
                Throwable exception = new Throwable("No enough storage");
                if (!rxEmitter.tryOnError(exception)) {
                    io.reactivex.plugins.RxJavaPlugins.onError(exception);
                }
            }
            return;
        }


        // The download starts only after all four checks pass: brief, finish url, storage and
        // target path.
        String filePath =  PaintingTask.Companion.getFinishedImagePath(this.appContext, this.id);
        if (TextUtils.isEmpty(filePath)) {
            RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter) emitter;
            if (!rxEmitter.isDisposed()) {
                Throwable exception = new Throwable("Fail to download");
                if (!rxEmitter.tryOnError(exception)) {
                    io.reactivex.plugins.RxJavaPlugins.onError(exception);
                }
            }
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();

        // The callback receives the start time and then reports progress and failure on the same
        // emitter.
        Downloader.INSTANCE.download(this.id, url, filePath, new FinishImageDownloadCallback(currentTimeMillis, this, emitter));
    }

    /**
     * Mirrors downloadFinishImage for the content zip: the same brief fallback and checks, but
     * with the brief's url, the content zip path and ContentZipDownloadCallback.
     */
    public final void downloadContentZip(final SingleEmitter<PaintingTask> emitter) {
        Intrinsics.e(emitter, "emitter");
        resetProgressMessages(22);
        PaintingTaskBrief brief2 = this.brief;
        if (brief2 == null) {
            brief2 = ExecuteStateRepository.INSTANCE.getTaskBrief(this.id);
        }
        if (brief2 == null) {
            RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter) emitter;
            if (!rxEmitter.isDisposed()) {
                Throwable exception = new Throwable("Unknown task");
                if (!rxEmitter.tryOnError(exception)) {
                    io.reactivex.plugins.RxJavaPlugins.onError(exception);
                }
            }
            return;
        }

        String url = brief2.getUrl();
        if (url == null) {
            RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter) emitter;
            if (!rxEmitter.isDisposed()) {
                Throwable exception = new Throwable("Null url");
                if (!rxEmitter.tryOnError(exception)) {
                    io.reactivex.plugins.RxJavaPlugins.onError(exception);
                }
            }
            return;
        }
        if (!PaintingPathResolver.hasEnoughStorage(this.appContext)) {
            RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter) emitter;
            if (!rxEmitter.isDisposed()) {
                Throwable exception = new Throwable("No enough storage");
                if (!rxEmitter.tryOnError(exception)) {
                    io.reactivex.plugins.RxJavaPlugins.onError(exception);
                }
            }
            return;
        }

        String filePath =  PaintingTask.Companion.getContentZipPath(this.appContext, this.id);
        if (TextUtils.isEmpty(filePath)) {
            RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter) emitter;
            if (!rxEmitter.isDisposed()) {
                Throwable exception = new Throwable("Fail to download");
                if (!rxEmitter.tryOnError(exception)) {
                    io.reactivex.plugins.RxJavaPlugins.onError(exception);
                }
            }
            return;
        }


        long currentTimeMillis = System.currentTimeMillis();
        Downloader.INSTANCE.download(this.id, url, filePath, new ContentZipDownloadCallback(currentTimeMillis, this, emitter));
    }

    /**
     * An empty id does nothing. A local task unzips and parses its animation directly on the
     * calling thread. Any other task runs TaskAnimAction on the IO scheduler and is observed on
     * the main thread by TaskAnimObserver.
     */
    public final void handleTaskAnim() {
        String str = this.id;
        Intrinsics.k("handleTaskAnim, id: ", str);
        if (!TextUtils.isEmpty(str)) {
            if (LocalTaskChecker.isLocal(this.id)) {
                // The unzip result is ignored; loadAnimConfig itself skips parsing when the config
                // file does not exist.
                this.unzipAnim();
                this.loadAnimConfig();
                return;
            }
            TaskAnimAction taskAnimLoader = new TaskAnimAction(this);
            new BannerObservable(taskAnimLoader).subscribeOn(IoScheduler.IO).observeOn(MainThreadScheduler.get()).subscribe(new TaskAnimObserver());

        }
    }

    /**
     * Resets progress to 0 and reports LOADING or ERROR through resourceLiveData before any
     * background work; results arrive at TaskDownloadObserver on the main thread.
     */
    public final void handleTaskResource() {
        Intrinsics.k("handleTaskResource, id: ", this.id);
        setProgress(0);
        if (TextUtils.isEmpty(this.id)) {
            this.resourceLiveData.setValue(new Resource<>(ResourceStatus2.ERROR, null, "Invalid data"));
            return;
        }
        // Local tasks need a brief up front and load through TaskResourceSource. All other tasks
        // use the inline loader below, which can fall back to the repository for the brief.
        if (LocalTaskChecker.isLocal(this.id)) {
            if (TextUtils.isEmpty(this.id) || this.brief == null) {
                this.resourceLiveData.setValue(new Resource<>(ResourceStatus2.ERROR, null, "Invalid data"));
                return;
            }

            // Any earlier subscription still held in resourceSubscription is disposed before the
            // new load starts.
            Disposable subscription = this.resourceSubscription;
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
            this.resourceLiveData.setValue(new Resource<>(ResourceStatus2.LOADING, null, null));

            TaskResourceSource taskResourceLoader = new TaskResourceSource(this);
            new RxObservable<>(taskResourceLoader).subscribeOn(IoScheduler.IO).observeOn(MainThreadScheduler.get()).subscribe(new TaskDownloadObserver(this));
        } else {
            Disposable subscription = this.resourceSubscription;
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
            this.resourceLiveData.setValue(new Resource<>(ResourceStatus2.LOADING, null, null));
            // Runs on the IO thread and posts progress at fixed steps: 2 on entry, 3 after the
            // stored status is read, 22 to 90 during a download, 60 after unzipping, 80 after
            // saving and 90 before parsing.
            SingleOnSubscribe<PaintingTask> taskResourceLoader  = new SingleOnSubscribe<PaintingTask>() {

                @Override
                public void subscribe(final SingleEmitter<PaintingTask> emitter) throws IOException, ClassNotFoundException {
                    Intrinsics.e(emitter, "emitter");
                    PaintingTaskLoader.postProgress(PaintingTaskLoader.this, 2);

                    PaintingTaskBrief briefInfo = PaintingTaskLoader.this.brief;
                    if (briefInfo == null) {
                        briefInfo = ExecuteStateRepository.INSTANCE.getTaskBrief( PaintingTaskLoader.this.id);
                    }
                    PaintingTaskBrief taskBrief = briefInfo;
                    if (taskBrief == null) {
                        RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter) emitter;
                        if (!rxEmitter.isDisposed()) {
                            Throwable exception = new Throwable("Invalid data");
                            if (!rxEmitter.tryOnError(exception)) {
                                io.reactivex.plugins.RxJavaPlugins.onError(exception);
                            }
                        }
                        return;
                    }

                    PaintingTask task2 = PaintingTaskLoader.this.task;

                    // The repository's stored status replaces whatever status task held, and it
                    // decides the branch below.
                    ResourceStatus taskStatus = ExecuteStateRepository.INSTANCE.getResourceStatus( PaintingTaskLoader.this.id);

                    task2.setResourceStatus(taskStatus);
                    PaintingTaskLoader.postProgress( PaintingTaskLoader.this, 3);

                    // None starts a download, of the finish image or the content zip as the brief
                    // says; the download callbacks then report on the same emitter and this method
                    // returns. A status other than None or Downloaded skips straight to loading
                    // the task info.
                    if( PaintingTaskLoader.this.task.getResourceStatus() == ResourceStatus.None){
                        if (taskBrief.isUsingFinishFromUrl()) {
                            PaintingTaskLoader.this.downloadFinishImage(emitter);
                            return;
                        } else {
                            PaintingTaskLoader.this.downloadContentZip(emitter);
                            return;
                        }
                    }else if( PaintingTaskLoader.this.task.getResourceStatus() == ResourceStatus.Downloaded){
                        // A zip that fails to unzip is discarded: files, previews and the zip are
                        // deleted, the repository entry is reset and the matching download starts
                        // again.
                        if (!PaintingTaskLoader.this.unzipContent()) {
                            PaintingTaskLoader.this.deleteFiles(true);
                            PaintingTaskLoader.this.deleteContentZip();
                            ExecuteStateRepository.INSTANCE.resetTask( PaintingTaskLoader.this.id);
                            if (taskBrief.isUsingFinishFromUrl()) {
                                PaintingTaskLoader.this.downloadFinishImage(emitter);
                                return;
                            } else {
                                PaintingTaskLoader.this.downloadContentZip(emitter);
                                return;
                            }
                        }
                        PaintingTaskLoader.postProgress( PaintingTaskLoader.this, 60);
                        taskStatus = ResourceStatus.Ready;
                        // The task is saved as Ready before the zip is deleted, so a failed save,
                        // signalled by a negative result, leaves the zip on disk.
                        long result = ExecuteStateRepository.INSTANCE.saveTask(taskBrief, taskStatus);
                        PaintingTaskLoader.postProgress( PaintingTaskLoader.this, 80);
                        if( result < 0){
                            RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter) emitter;
                            if (!rxEmitter.isDisposed()) {
                                Throwable exception = new Throwable("Fail to save database");
                                if (!rxEmitter.tryOnError(exception)) {
                                    io.reactivex.plugins.RxJavaPlugins.onError(exception);
                                }
                            }
                            return;
                        }
                        PaintingTaskLoader.this.deleteContentZip();

                        // The in-memory status becomes Ready only after the save succeeded.
                        PaintingTaskLoader.this.task.setResourceStatus(taskStatus);
                    }

                    // Disposal is checked before the parsing work; a disposed emitter ends the
                    // pipeline without emitting.
                    RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter) emitter;
                    if (rxEmitter.isDisposed()) {
                        return;
                    }

                    PaintingTaskLoader.postProgress(PaintingTaskLoader.this, 90);
                    // Message 95 is scheduled for 100 ms later while the config is parsed.
                    PaintingTaskLoader.this.resetProgressMessages(95);
                    PaintingTaskLoader.this.loadTaskInfo();
                    // An ERROR sectionInfoStatus after loadTaskInfo ends the pipeline with an
                    // error instead of success.
                    if( PaintingTaskLoader.this.task.getSectionInfoStatus() == PaintingTask.Status.ERROR){
                        if (!rxEmitter.isDisposed()) {
                            Throwable exception = new Throwable("Fail to prepare painting task");
                            if (!rxEmitter.tryOnError(exception)) {
                                io.reactivex.plugins.RxJavaPlugins.onError(exception);
                            }
                        }
                        return;
                    }

                    if ( rxEmitter.isDisposed()) {
                        return;
                    }
                    rxEmitter.onSuccess( PaintingTaskLoader.this.task);
                }
            };
            // The Single runs on the IO scheduler and delivers to TaskDownloadObserver on the main
            // thread.
            new RxObservable<>(taskResourceLoader).subscribeOn(IoScheduler.IO).observeOn(MainThreadScheduler.get()).subscribe(new TaskDownloadObserver(this));
        }
    }

    /**
     * Cancels both progress messages and schedules msg after 100 ms, so only the newly scheduled
     * one stays pending.
     */
    public final void resetProgressMessages(int msg) {
        this.handler.removeMessages(22);
        this.handler.removeMessages(95);
        this.handler.sendEmptyMessageDelayed(msg, 100);
    }

    /**
     * Parses the config file into task, then applies the saved execute state; with no saved state
     * the task starts at None with no painted sections.
     */
    @WorkerThread
    public void loadTaskInfo() throws IOException, ClassNotFoundException {
        String taskInfo = FileUtils.readText( PaintingTask.Companion.getConfigPath(this.appContext, this.id));

        PaintingTask task2 = this.task;
        Intrinsics.d(taskInfo, "taskInfo");
        PaintingTask.Companion.parseTask(task2, taskInfo);

        ExecuteState lastStatus = ExecuteStateRepository.INSTANCE.getExecuteState( this.id );
        if (lastStatus == null) {
            this.task.setExecuteStatus(ExecuteStatus.None);
            this.task.setExecutedSectionsInfo("");
            return;
        }

        // ExecuteStatus.valueOf throws IllegalArgumentException if the saved status string is not
        // the name of an ExecuteStatus constant.
        task.setExecuteStatus(ExecuteStatus.valueOf(lastStatus.status));
        task.setExecutedSectionsInfo(lastStatus.painted);
    }

    /**
     * Parses the animation config into task only when its file exists; a missing file leaves the
     * task unchanged.
     */
    @WorkerThread
    public final void loadAnimConfig() {
        try {
            String animConfig;
            String taskInfo = PaintingTask.Companion.getAnimConfig(this.appContext, this.id);
            if (ParseUtils.fileExists(taskInfo)) {
                animConfig = FileUtils.readText(taskInfo);

                PaintingTask task2 = this.task;
                Intrinsics.d(animConfig, "animConfig");
                PaintingTask.Companion.parseAnimConfig(task2, animConfig);
            }
        } catch (Throwable thrown) {
            // Written as a throw so the compiler sees that the catch never completes; sneakyThrow
            // rethrows the original throwable, checked exceptions included.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Instance form of postProgress; postValue lets it run from any thread.
     */
    public final void setProgress(int progress) {
        this.progressLiveData.postValue(progress);
    }

    /**
     * Returns false when the folder path is empty, and otherwise the result of unzipping the anim
     * zip into that folder.
     */
    @WorkerThread
    public final boolean unzipAnim() {
        String animFolder = PaintingTask.Companion.getAnimFolder(this.appContext, this.id);
        if (TextUtils.isEmpty(animFolder)) {
            return false;
        }
        File taskFolder = new File(animFolder);
        // mkdir creates only the last folder level, and its result is ignored.
        if (!taskFolder.exists()) {
             taskFolder.mkdir();
        }
        return FileUtils.unzip(PaintingTask.Companion.getAnimZipPath(this.appContext, this.id), animFolder);

    }

    /**
     * Follows the same steps as unzipAnim but unzips the content zip into the task path; the
     * resource pipeline deletes everything and downloads again when this returns false.
     */
    @WorkerThread
    public final boolean unzipContent() {
        String taskPath = PaintingPathResolver.getTaskPath(this.appContext, this.id);
        if (TextUtils.isEmpty(taskPath)) {
            return false;
        }
        File taskFolder = new File(taskPath);
        if (!taskFolder.exists()) {
             taskFolder.mkdir();
        }
        return FileUtils.unzip(PaintingTask.Companion.getContentZipPath(this.appContext, this.id), taskPath);

    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
