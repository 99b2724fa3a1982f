package com.ixvonix.lib;

/**
 * Holds the one user-number service of the app, made on first use (which starts its load).
 */
public final class UserNumRepository {

    public static final UserNumRepository INSTANCE = new UserNumRepository();

    public static final LazyValue<UserNumService> service$delegate = IoUtils.lazy(UserNumService::new);

    private UserNumRepository() {
    }
}
