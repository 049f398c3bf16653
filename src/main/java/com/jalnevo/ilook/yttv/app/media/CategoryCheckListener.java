/*
 * Turns a category radio change into onCategorySelected, using the checked id directly as an index
 * into categories, so button ids must equal their positions.
 */
package com.jalnevo.ilook.yttv.app.media;

import android.widget.RadioGroup;

final class CategoryCheckListener implements RadioGroup.OnCheckedChangeListener {

    final MediaListActivity activity;

    CategoryCheckListener(MediaListActivity mediaListActivity) {
        activity = mediaListActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int index) {
        activity.onCategorySelected(activity.categories.get(index));
    }
}
