/*
 * Reads banner rows from a SQLDelight database and turns them into BannerInfo objects, attaching a
 * theme looked up by each row's theme id. The query object is built lazily from the shared driver
 * on first use. loadBanners first collects every mapped row through a cursor, then runs one theme
 * query per row.
 */
package com.ixvonix.lib;

import com.norsalix.art.common.domain.entities.BannerInfo;
import com.norsalix.art.common.domain.entities.BannerInfoTheme;
import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.db.SqlCursor;
import com.squareup.sqldelight.db.SqlDriver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class BannerInfoRepository {

    public final LazyValue database;
    public SqlDriver driver = DriverProvider.driver;

    public final List<BannerInfo> loadBanners() {
        // If no driver is set, an empty list is returned and the lazy database is never created.
        if (driver == null) {
            return EmptyList.INSTANCE;
        }

        Query dao = getDatabase().selectBanners();
        Objects.requireNonNull(dao);
        // Rows are fully read and the cursor closed before any theme query runs, so two cursors
        // are never open at once.
        ArrayList rows = new ArrayList();

        SqlCursor cursor = dao.execute();

        Throwable err = null;
        try {
            while (cursor.next()) {
                rows.add(dao.getMapper().invoke(cursor));
            }
        } catch (Throwable th) {
            err = th;
            throw th;
        } finally {
            // The cursor is closed whether the loop completes or throws, and the caught error is
            // passed along.
            IoUtils.closeFinally(cursor, err);
        }


        Iterable candidates = rows;
        ArrayList<BannerInfo> result = new ArrayList<>(IoUtils.collectionSizeOrDefault(candidates, 10));
        for (BannerRow row : (ArrayList<BannerRow>) candidates) {
            // Each row starts with this default theme, which the lookup below replaces when it
            // finds a theme.
            BannerInfoTheme theme = new BannerInfoTheme((String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, (String) null, (String) null, (String) null, 0, 2047);

            // A missing or unreadable theme leaves the default theme in place.
            try {
                // A null or empty theme id skips the lookup. With N banners, up to N extra
                // single-row queries run.
                if (row.getThemeId() != null && !Intrinsics.areEqual((Object) row.getThemeId(), "")) {
                    BannerThemeRow themeRow = (BannerThemeRow) this.getDatabase().selectThemeById(row.getThemeId()).executeAsOneOrNull();
                    if (themeRow != null) {
                        theme = new BannerInfoTheme(themeRow.getId(), themeRow.getTitle(), themeRow.getSubtitle(), themeRow.getDescription(), themeRow.getImage(), (int) themeRow.getTitleColor(), themeRow.getBackground(), themeRow.getButtonText(), themeRow.getButtonColor(), themeRow.getButtonTextColor(), (int) themeRow.getLayout());
                    }
                }
            } catch (Exception ignored) {
            }

            // The long columns type and sortOrder are narrowed to int here.
            result.add(new BannerInfo(row.getId(), row.getTitle(), (int) row.getType(), row.getCover(), row.getSubtitle(), row.getUrl(), (int) row.getSortOrder(), row.getAction(), row.getExtra(), theme));
        }

        return result;
    }

    public final BannerQueries getDatabase() {
        // The first call runs DatabaseFactory, and later calls return the same BannerQueries.
        return (BannerQueries) database.getValue();
    }

    public BannerInfoRepository() {
        final class DatabaseFactory extends ArityLambda implements Producer {
            DatabaseFactory() {
                super(0);
            }

            @Override
            public Object invoke() {

                // The driver field is read when the lazy value is first requested, not at
                // construction. Calling getDatabase while it is null throws
                // IllegalArgumentException.
                SqlDriver driver = BannerInfoRepository.this.driver;
                if (driver == null) {
                    throw new IllegalArgumentException("No SqlDriver found!".toString());
                }
                return new BannerDatabaseImpl(driver).bannerQueries;
            }
        }

        this.database = IoUtils.lazy(new DatabaseFactory());
    }

}
