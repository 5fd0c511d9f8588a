/*
 * Adds no behaviour to the daily inspection voice adapter. Both constructors pass straight to it:
 * one takes only the clips, and the other also takes a delete-button flag and a listener for
 * delete taps.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.View.Adapter;

import android.content.Context;
import android.widget.AdapterView;

import com.pelvitra.SmartSite.BasePack.BasePojo.VoicePojo;
import com.pelvitra.SmartSite.InspectionPack.View.Adapter.InspectionMoreVoiceAdapter;

import java.util.List;

/***
 *录音列表（专项检查），与日常巡检的录音列表相同
 */
public class SpecialInspectionMoreVoiceAdapter extends InspectionMoreVoiceAdapter {

    public SpecialInspectionMoreVoiceAdapter(Context context, List<VoicePojo> list) {
        super(context, list);
    }

    public SpecialInspectionMoreVoiceAdapter(Context context, List<VoicePojo> list, boolean haveDeleteButton, AdapterView.OnItemClickListener deleteLisener) {
        super(context, list, haveDeleteButton, deleteLisener);
    }
}
