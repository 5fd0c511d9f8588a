package com.pelvitra.SmartSite;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Assert;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the daily and special inspection tests. */
public abstract class InspectionTestBase extends ServerTestBase {

    /** The extras the home grid puts for an inspector (roletype 2). */
    static Intent listIntent(String title) {
        return new Intent().putExtra("title", title).putExtra("projectid", "101")
                .putExtra("itemTitles", "未开始,%检查中,%已提交,%已完成").putExtra("types", "0,%1,%3,%4").putExtra("status", "3");
    }

    /** The extras a task card puts when tapped. */
    static Intent taskIntent(String id) {
        return new Intent().putExtra("id", id).putExtra("userStatus", "3").putExtra("projectName", "滨江花园一期");
    }

    /** The detail row of the record with this title (records follow the three fixed rows). */
    static View record(RecyclerView rv, String title) {
        for (int i = 3; i < rv.getAdapter().getItemCount(); i++) {
            if (title.equals(text(row(rv, i), R.id.title_tv))) return row(rv, i);
        }
        throw new AssertionError("no record " + title);
    }

    /** Taps the confirm button of the latest AlertDialog, after checking its message. */
    static void confirm(String message) {
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.alert_ok_tv) != null) dialog = d;
        }
        Assert.assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.alert_message_tv));
        dialog.findViewById(R.id.alert_ok_tv).performClick();
        idle();
    }
}
