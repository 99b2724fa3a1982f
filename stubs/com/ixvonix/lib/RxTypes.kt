// Stands in for the renamed RxJava 2 (rxjava 2.2.21) types that Kotlin code names: each name is the
// RxJava type itself, so values pass to and from RxJava unchanged.
package com.ixvonix.lib

/** io.reactivex.disposables.Disposable (also reached as Disposable2 and m25). */
typealias Subscription2 = io.reactivex.disposables.Disposable

/** io.reactivex.CompletableObserver (also reached as CompletionObserver and n15). */
typealias CompletableObserver = io.reactivex.CompletableObserver

/** io.reactivex.SingleObserver (also reached as SingleObserver and g25). */
typealias ResultObserver<T> = io.reactivex.SingleObserver<T>

/** io.reactivex.SingleOnSubscribe (also reached as ObservableOnSubscribe and h25). */
typealias TaskSource<T> = io.reactivex.SingleOnSubscribe<T>

/** io.reactivex.SingleEmitter (also reached as f25). */
typealias ObservableEmitter<T> = io.reactivex.SingleEmitter<T>

/** A Single of a Callable's result (also reached as SingleTask and DeferredSingle). */
typealias CallableSingle<T> = io.reactivex.internal.operators.single.SingleFromCallable<T>

/** A Completable that runs an Action. */
typealias ActionCompletable = io.reactivex.internal.operators.completable.CompletableFromAction
