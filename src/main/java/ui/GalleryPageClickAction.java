/*
 * Click handler for one gallery page: it logs the click, moves the view pager to the stored
 * position and records that position as current.
 */
package ui;

import app.galmedex.android.ui.activities.GalleryActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import logging.AppLogger;

public final class GalleryPageClickAction implements Function0 {
    public final GalleryActivity activity;
    public final int position;

    public GalleryPageClickAction(GalleryActivity galleryActivity, int position) {
        this.activity = galleryActivity;
        this.position = position;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AppLogger.log("Clicked");
        GalleryActivity galleryActivity = this.activity;
        // Both updates use the same position, keeping currentPosition equal to the pager item just
        // set.
        galleryActivity.getViewPager().setCurrentItem(this.position);
        galleryActivity.currentPosition = this.position;
        return Unit.INSTANCE;
    }
}
