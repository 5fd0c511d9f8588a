/*
 * Shows a full-width bottom dialog that lists entries in a RecyclerView, with an optional search
 * box to filter them. It reports the chosen entry's name, id and extra object to a caller-supplied
 * PorjectChanger. Build must run first: it inflates the layout, creates the Dialog through
 * getDialogWindow (which also stores the screen height), and wires the adapter, cancel view and
 * search listeners. update then passes three parallel lists to the inner adapter and sizes the
 * list from the stored height. Tapping a row calls onProjectSuccess and then dismisses; the cancel
 * view calls onProjectDismess and then dismisses.
 */
package com.pelvitra.SmartSite.MyViews.iosDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.EmoticonsKeyboardUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectDialog {






    /**
     * Receives the dialog's outcome; both methods get the Dialog itself, so the receiver can act
     * on it directly.
     */
    public interface PorjectChanger {
        public void onProjectSuccess(Dialog dialog,String name,String id, Object data);
        public void onProjectDismess(Dialog dialog);

    }

    ProjectDialogAdapter adapter;

    PorjectChanger porjectChanger;

    Dialog datedialog;
    RecyclerView classselect;
    /**
     * Screen height in pixels, written by getDialogWindow; it is 0 until Build has run.
     */
    int windwosHeight = 0;



    /**
     * Any exception from show is swallowed, so a failed show leaves the dialog hidden without an
     * error reaching the caller.
     */
    public void show() {
        try {
            datedialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Requires Build to have run, since datedialog is null until then.
     */
    public void dismiss() {
        datedialog.dismiss();
    }

    /**
     * Before Build this does nothing and the setting is not kept, so call it after Build;
     * setCancelable below behaves the same way.
     */
    public void setCanceledOnTouchOutside(boolean bl) {
        if (datedialog != null) {
            datedialog.setCanceledOnTouchOutside(bl);
        }
    }

    public void setCancelable(boolean cancelable){
        if (datedialog != null) {
            datedialog.setCancelable(cancelable);
        }
    }



    EditText etSearch = null;
    RelativeLayout etSearch_mode = null;

    /**
     * Returns this for chaining; the adapter starts with three empty lists until update is called.
     */
    public ProjectDialog Build(Activity con, String title, PorjectChanger porjectChanger) {
        this.porjectChanger = porjectChanger;
        adapter = new ProjectDialogAdapter(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<>(), con);
        View view = LayoutInflater.from(con).inflate(R.layout.selectclassone_layout, null);
        classselect = (RecyclerView) view.findViewById(R.id.classselect);
        TextView leix = (TextView) view.findViewById(R.id.leix);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        etSearch_mode = (RelativeLayout) view.findViewById(R.id.etSearch_mode);
        datedialog = getDialogWindow(con, view);
        leix.setText(title + "");
        classselect.setAdapter(adapter);
        classselect.setLayoutManager(new LinearLayoutManager(con, RecyclerView.VERTICAL, false));
        View cancel = view.findViewById(R.id.cancel);
        adapter.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Defaults to an empty string, so entries without an extra object still pass a
                // non-null value; a null or too-short orther list is caught here instead of
                // failing the click.
                Object object = "";
                try {
                    object = adapter.getOrther().get(position);
                } catch (Exception e) {

                }
                // The callback runs before dismissal, so it receives a dialog that is still
                // showing.
                porjectChanger.onProjectSuccess(datedialog, adapter.getNames().get(position), adapter.getIds().get(position), object);
                datedialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from the callback or from dismiss are swallowed, and a null callback
                // still lets the dialog close.
                try {
                    if (porjectChanger != null)
                        porjectChanger.onProjectDismess(datedialog);
                    datedialog.dismiss();
                } catch (Exception e) {
                }
            }
        });

        // A watcher left over from an earlier Build is detached and reused rather than recreated,
        // so each Build adds exactly one watcher to etSearch.
        if (mTextWatcher != null)
            etSearch.removeTextChangedListener(mTextWatcher);
        else {
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Live filtering runs only while showSearch is true; the editor action below
                    // filters whatever the setting.
                    if (showSearch)
                        adapter.setSearchStr(s.toString());

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }
        etSearch.addTextChangedListener(mTextWatcher);
        // Uses the showSearch value set before Build; setShowSearch updates this visibility itself
        // when called later.
        etSearch_mode.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        // The keyboard action closes the soft keyboard and applies the current text as the filter;
        // returning true consumes the action.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(v);
                adapter.setSearchStr(etSearch.getText().toString());
                return true;
            }
        });
        return this;
    }

    TextWatcher mTextWatcher;

    /**
     * With zero items the count is not above five, so the list height also goes back to
     * wrap_content.
     */
    public void clearDate() {
        update(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<>());
    }


    /**
     * The lists are parallel: index i in each describes one entry. Above five rows, the height is
     * capped at 9/20 of the screen. For example, 2000 px gives 2000/20*9 = 900. Integer division
     * truncates first, so 1999 gives 99*9 = 891.
     */
    public void update(List<String> name, List<String> id, List<Object> orther) {
        if (adapter != null) {
            adapter.upDate(name, id, orther);
            if (adapter.getItemCount() > 5) {
                ViewGroup.LayoutParams layoutParams = classselect.getLayoutParams();
                layoutParams.height = windwosHeight / 20 * 9;
                classselect.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = classselect.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                classselect.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Requires Build; after it, the adapter substitutes an empty list for null, so the result is
     * not null.
     */
    public List<String> getNames() {
        return adapter.getNames();
    }

    public List<String> getIds() {
        return adapter.getIds();
    }



    /**
     * The window spans the display width and is placed by gravity with zero x and y offsets; the
     * display height is kept for update's height cap.
     */
    public Dialog getDialogWindow(final Activity con, final View view, int gravity) {
        final Dialog dialog = new Dialog(con, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(gravity);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        WindowManager windowManager = con.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = display.getWidth(); //设置dialog的宽度为当前手机屏幕的宽度
        dialog.getWindow().setAttributes(p); //设置生效
        dialogWindow.setAttributes(lp);
        windwosHeight = display.getHeight();
        return dialog;
    }

    /**
     * Places the dialog at the bottom of the screen.
     */
    public Dialog getDialogWindow(final Activity con, final View view) {
        return getDialogWindow(con, view, Gravity.BOTTOM);
    }

    boolean showSearch = false;

    /**
     * Works before or after Build. After Build it toggles the box and clears its text; that
     * clearing fires the watcher, which resets the filter when search is on. Turning search off
     * resets the filter directly, so every row shows again.
     */
    public ProjectDialog setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
        if (etSearch != null) {
            etSearch_mode.setVisibility(showSearch ? View.VISIBLE : View.GONE);
            etSearch.setText("");
        }
        if (!showSearch && adapter != null) {
            adapter.setSearchStr("");
        }
        return this;
    }

    /**
     * Binds one row per index of the parallel names and ids lists; the filter hides rows without
     * removing them, so positions keep indexing the full lists.
     */
    private class ProjectDialogAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        /**
         * A null list yields a fresh empty list that is not stored.
         */
        public List<String> getIds() {
            return ids == null ? new ArrayList<>() : ids;
        }

        public List<String> getNames() {
            return names == null ? new ArrayList<>() : names;
        }

        public List<Object> getOrther() {
            return orther;
        }

        /**
         * Null names or ids become empty lists, but orther is kept as given and may be null; the
         * click handler in Build copes with that.
         */
        public void upDate(List<String> name, List<String> id, List<Object> orther) {
            this.names = name == null ? new ArrayList<>() : name;
            this.ids = id == null ? new ArrayList<>() : id;
            this.orther = orther;
            notifyDataSetChanged();
        }

        List<String> ids;
        List<String> names;

        List<Object> orther;

        public void setListener(AdapterView.OnItemClickListener listener) {
            this.listener = listener;
        }

        AdapterView.OnItemClickListener listener;

        @Override
        public int getItemCount() {
            try {
                // Rows are limited to the shorter of ids and names, so extra entries in the longer
                // list never show; a null list gives 0.
                return Math.min(ids.size(), names.size());
            } catch (Exception e) {
                return 0;
            }

        }

        Context context;

        public ProjectDialogAdapter(List<String> ids, List<String> names, List<Object> others, Context con) {
            this.ids = ids;
            this.names = names;
            this.orther = others;
            this.context = con;
        }

        /**
         * An empty string means no filtering.
         */
        String searchStr = "";

        public void setSearchStr(String searchStr) {
            this.searchStr = searchStr;
            notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_project_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Matching is a case-sensitive substring test on the name; a non-matching row stays in
            // the adapter but is set to GONE and gets no click listener.
            if (MyTextUtils.isEmpty(searchStr) || names.get(position).contains(searchStr)) {
                holder.getView(R.id.item_root).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.item_root).setVisibility(View.GONE);
                return;
            }
            ((TextView) holder.getView(R.id.tv)).setText(MyTextUtils.getNotNullString(names.get(position), "暂无"));
            // Passes the adapter position as both position and id, with a null parent; Build's
            // handler uses it to index the same names and ids lists.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(null, v, position, position);
                }
            });
        }
    }
}
