package com.ixvonix.lib;

public final class TuCallbackInvoker implements ActionDispatcher.Callback2 {
    public final TaskHandler.TaskBuilder callback;
    public final SessionData sessionData;
    public final SessionSettings settings;

    public TuCallbackInvoker(TaskHandler.TaskBuilder taskBuilder, SessionData sessionData, SessionSettings settings) {
        this.callback = taskBuilder;
        this.sessionData = sessionData;
        this.settings = settings;
    }

    /**
     * Each target is cast to TaskHandler and receives onEvent with the stored callback, data and settings.
     */
    @Override
    public final void invoke(Object object) {
        ((TaskHandler) object).onEvent(callback, sessionData, settings);
    }
}
