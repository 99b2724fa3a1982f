/*
 * A dialog that gets an image for upload, either from the camera or from the system picker, and
 * hands it to a crop screen. Each button first checks a storage permission. If the permission is
 * missing, it requests it, and onRequestPermissionsResult resumes the same action once it is
 * granted. The camera path creates an output file and keeps its Uri in imageUri, which is saved in
 * instance state so the result can still be matched after the fragment is recreated.
 * onActivityResult passes the picked or captured Uri to startCrop. startCrop builds a CropRequest
 * with basisConfig and then advancedConfig, launches CropActivity from the host activity and
 * dismisses the dialog.
 */
package com.norsalix.art.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.AppContextHolder;
import com.ixvonix.lib.ActivityContextProvider;
import com.ixvonix.lib.ToastHolder;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.CropRequest;
import com.ixvonix.lib.FileProviderHelper;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.BaseActivity;
import com.norsalix.art.activity.CropActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public final class UgcUploadDialogFragment extends BaseDialogFragment {

    /**
     * Output Uri handed to the camera by the latest takePhoto call, or null if no file could be
     * prepared; onActivityResult reads it for REQUEST_CODE_TAKE_PHOTO because the photo is written
     * there rather than returned in the result intent.
     */
    private Uri imageUri;

    private AppCompatImageView ivClose;

    private ConstraintLayout clCameraButton;
    private ConstraintLayout clAlbumButton;

    /**
     * Adds output options to the request and returns the same instance: WEBP compression to match
     * the .webp destination name, bottom controls shown, and free-style crop turned off.
     */
    private CropRequest advancedConfig(CropRequest uCrop) {
        Bundle options = new Bundle();

        // Webp.
        options.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.WEBP.name());

        options.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
        options.putBoolean("com.yalantis.ucrop.FreeStyleCrop", false);

        // putAll overwrites only the keys set here, so values written earlier by basisConfig are
        // kept.
        uCrop.options.putAll(options);

        return uCrop;
    }

    /**
     * Writes the aspect ratio and size limits straight into the request's options and returns the
     * same instance.
     */
    private CropRequest basisConfig(CropRequest uCrop) {
        // An aspect ratio of 0 keeps the source image's aspect ratio
        uCrop.options.putFloat("com.yalantis.ucrop.AspectRatioX", 0.0F);
        uCrop.options.putFloat("com.yalantis.ucrop.AspectRatioY", 0.0F);

        // Passed as the maximum result width and height, so the cropped output is limited to 2048
        // pixels on each side.
        int maxWidth = 2048;
        int maxHeight = 2048;
        uCrop.options.putInt("com.yalantis.ucrop.MaxSizeX", maxWidth);
        uCrop.options.putInt("com.yalantis.ucrop.MaxSizeY", maxHeight);

        return uCrop;
    }

    private static final String LOG_TAG = UgcUploadDialogFragment.class.getSimpleName();
    private static final String STATE_IMAGE_URI = "image_uri";
    public static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * The four request codes are all distinct, so onActivityResult and onRequestPermissionsResult
     * can tell the camera and gallery flows apart.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 1002;
    public static final int REQUEST_CODE_PICK_FROM_GALLERY = 1001;
    public static final int REQUEST_PERMISSION_TAKE_PHOTO = 1004;
    public static final int REQUEST_PERMISSION_PICK_FROM_GALLERY = 1003;

    /**
     * Sets the fullscreen flag on the host activity's window, not the dialog's; does nothing if
     * the fragment is detached.
     */
    private void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        // If the fragment is detached, no click listeners are wired and the buttons stay inert.
        if (activity == null) return;

        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> dismissAllowingStateLoss());

        clCameraButton = view.findViewById(R.id.cl_camera_btn);
        clCameraButton.setOnClickListener(v -> {
            // Without the permission, the click only logs the prompt and requests it;
            // onRequestPermissionsResult then calls takePhoto after a grant, so the user does not
            // have to tap again.
            if (!PrefsExtensions.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "Permissions_show", null, 2);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_TAKE_PHOTO);
                return;
            }

            // The returned Uri is kept so the camera result can be found later; it is null if no
            // file could be created.
            imageUri = takePhoto(activity);

        });

        clAlbumButton = view.findViewById(R.id.cl_album_btn);
        clAlbumButton.setOnClickListener(v -> {
            if (!PrefsExtensions.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "Permissions_show", null, 2);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_PICK_FROM_GALLERY);
                return;
            }
            pickFromGallery();
        });

    }

    /**
     * Opens the system picker to choose a JPEG or PNG image
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);

        String[] mimeTypes = {"image/jpeg", "image/png"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        // Set just before leaving for another app, as takePhoto also does before starting the
        // camera.
        BaseActivity.skipNextSplash = true;
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_CODE_PICK_FROM_GALLERY);
    }

    /**
     * Returns the Uri given to the camera. It returns null with no message when no camera app
     * resolves the intent. It returns null with a toast when storage is not mounted, getPhotoFile
     * gives null, or createNewFile throws, because uri is still unset at that point.
     */
    private Uri takePhoto(Activity activity) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        try {
            if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? PrefsExtensions.getPhotoFile(activity) : null;

                File imageFile = root;
                if (imageFile == null) {
                    ToastHolder.Companion.makeText(activity, R.string.ugc_upload_failed_message, Toast.LENGTH_SHORT).show();
                    return null;
                }
                // Any previous photo at this path is removed so that the camera writes into a
                // fresh, empty file.
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                imageFile.createNewFile();

                // Context fallback chain: the weakly held context if it is still alive, then
                // ActivityContextProvider, then the application instance.
                WeakReference<Context> contextReference = AppContextHolder.contextRef;
                Context context = contextReference == null ? null : contextReference.get();
                if (context == null) {
                    context = ActivityContextProvider.getContext();
                }
                if (context == null) {
                    context = PaintingApplication.instance;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(
                            context,
                            FileProviderHelper.getAuthority(context),
                            imageFile);
                } else {
                    uri = Uri.fromFile(imageFile);
                }

                BaseActivity.skipNextSplash = true;
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        uri);
                startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PHOTO);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastHolder.Companion.makeText(activity, R.string.ugc_upload_failed_message, Toast.LENGTH_SHORT).show();
        }
        return uri;
    }

    /**
     * Start to crop a sample image after it was picked from gallery or taken
     * @param sourceUri original image Uri to be cropped
     */
    private void startCrop(Uri sourceUri) {
        Activity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }

        // A fixed name in the cache directory, so each crop overwrites the previous result.
        Uri destinationUri = Uri.fromFile(new File(parentActivity.getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME + ".webp"));

        CropRequest uCrop = new CropRequest(sourceUri, destinationUri);
        uCrop = basisConfig(uCrop);
        uCrop = advancedConfig(uCrop);

        uCrop.intent.setClass(parentActivity, CropActivity.class);
        uCrop.intent.putExtras(uCrop.options);

        // Launched from the host activity, so the crop result goes to that activity's
        // onActivityResult; this dialog is dismissed right after and never sees it.
        parentActivity.startActivityForResult(uCrop.intent, 69);
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }
        switch(requestCode) {
            case REQUEST_CODE_PICK_FROM_GALLERY: {
                // This local variable shadows the field: the picked image comes from the result
                // intent. A cancelled picker gives null data and ends in the toast.
                Uri imageUri = data == null? null : data.getData();
                if (imageUri != null) {    // If data is null, uri will be null as well
                    startCrop(imageUri);
                } else {
                    Toast.makeText(parentActivity, "Cannot retrieve selected image", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case REQUEST_CODE_TAKE_PHOTO: {
                // Cancelling the camera ends quietly. Any other result code crops the file at
                // imageUri, which the camera filled through EXTRA_OUTPUT.
                if (resultCode == Activity.RESULT_CANCELED) {
                    return;
                }
                if (imageUri != null) {
                    startCrop(imageUri);
                } else {
                    ToastHolder.Companion.makeText(parentActivity, R.string.ugc_upload_failed_message, Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the pending camera Uri, so the photo can still be cropped if the fragment
            // was recreated while the camera was open.
            imageUri = savedInstanceState.getParcelable(STATE_IMAGE_URI);
        }
        setSystemUiVisibility();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_IMAGE_URI, imageUri);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ugc_upload, container);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.configureWindow(0, window, 1);
            }
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        Activity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }
        if (requestCode == REQUEST_PERMISSION_PICK_FROM_GALLERY) {
            // Only the first entry is checked because exactly one permission is requested; a
            // denial does nothing further.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery();
            }
        } else if (requestCode == REQUEST_PERMISSION_TAKE_PHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageUri = takePhoto(parentActivity);
            }
        }
    }

    /**
     * Exposes the pending camera output Uri, the same value that onSaveInstanceState persists.
     */
    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
