/*
 * Builds a date-range report screen. form() sets up from/to date pickers starting at today, an
 * optional child-member autocomplete and the submit checks. setup() adds the SOAP method, request
 * type, row format and tags that fetch() and show() use. Submit runs member, date and connection
 * checks and may ask which wallet to use; it then calls fetch(), whose async task hands the reply
 * rows to show(). Subclasses either call setup() and keep this flow, or call form() with their own
 * layout and override fetch().
 */
package com.ralvatro.reports;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskScreenRows;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.clearControl;
import com.norvalia.sRequestClass;
import com.ralvatro.BaseActivity;
import com.ralvatro.HomePage;
import com.ralvatro.R;
import com.ralvatro.adapter.AutoCompleteAdapter2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Date-range report form shared by the report screens: from/to dates (today), an optional child member,
 * the wallet when the member has two; submit checks the input like VoucherReportsInput and calls fetch.
 * With setup() the service's rows are listed under the form (voucher_report layout), one text per row.
 */
public abstract class ReportForm extends BaseActivity implements clearControl {

    /**
     * The member modes work as follows: NO_MEMBER hides the member field, ANY_MEMBER makes
     * choosing a member optional, and ONE_MEMBER refuses to submit until one is chosen.
     */
    protected static final int NO_MEMBER = 0, ANY_MEMBER = 1, ONE_MEMBER = 2;
    /**
     * Each date is held as {day, month 1-12, year}; the picker callbacks write into these arrays
     * and fromDate/toDate read them.
     */
    private final int[] from = new int[3], to = new int[3];
    private int memberMode, rowText;
    private boolean askWallet;
    private String method, reqType;
    private String[] tags;
    private RecyclerView list;
    /**
     * Stays empty for the member's own report. It is set by picking a suggestion and cleared on
     * submit when the field's text is blank.
     */
    protected String memberCode = "";

    /** Report of SOAP method (REQTYPE reqType) whose rows, read with tags, show as getString(rowText, values in tag order). */
    protected void setup(int title, String method, String reqType, int memberMode, boolean askWallet, int rowText, String... tags) {
        this.method = method;
        this.reqType = reqType;
        this.rowText = rowText;
        this.tags = tags;
        form(R.layout.voucher_report, title, memberMode, askWallet);
    }

    protected void form(int layout, int title, int memberMode, boolean askWallet) {
        setContentView(layout);
        Updatetollfrg(getString(title));
        this.memberMode = memberMode;
        this.askWallet = askWallet;
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1 below; both dates start on today.
        from[0] = to[0] = c.get(Calendar.DAY_OF_MONTH);
        from[1] = to[1] = c.get(Calendar.MONTH) + 1;
        from[2] = to[2] = c.get(Calendar.YEAR);
        date(R.id.setTrnFromdate, from);
        date(R.id.setTrnTodate, to);
        final AutoCompleteTextView member = findViewById(R.id.autoCompleteTextView1);
        if (member != null && memberMode == NO_MEMBER) {
            member.setVisibility(View.GONE);
        } else if (member != null) {
            // Suggestions appear after three typed characters. Picking one stores its code, and
            // the request sends that code, not the typed text.
            final AutoCompleteAdapter2 members = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, GetList(this, ""));
            member.setThreshold(3);
            member.setAdapter(members);
            member.setOnItemClickListener((parent, view, position, id) -> {
                AutocompletetextviewGeSe m = members.getItem(position);
                memberCode = m.getAmcode();
                closeKeyboard(this);
            });
        }
        list = findViewById(R.id.listTrnReport);
        if (list != null) list.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_ledgerSubmit).setOnClickListener(v -> {
            // Without this, clearing the field after a pick would leave the old code in use.
            if (member != null && member.getText().toString().trim().isEmpty()) memberCode = "";
            if (memberMode == ONE_MEMBER && memberCode.isEmpty()) {
                toastValidationMessage(this, getString(R.string.sb_select_member), R.drawable.error);
            } else if (validateDate(this, from[1], from[2], from[0], to[1], to[2], to[0], "validatebothFromToDate")) {
                if (!isInternetConnected(this)) {
                    toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
                } else if (this.askWallet && ResponseString.getDMR() == 2) {
                    walletSelection(this, new CharSequence[]{"Regular Wallet", "DMR Wallet"});
                } else {
                    fetch(1);
                }
            }
        });
    }

    private void date(int id, final int[] d) {
        final TextView view = findViewById(id);
        view.setText(text(d));
        // DatePickerDialog works with a 0-based month, so the stored month is lowered by one going
        // in and raised by one coming back.
        view.setOnClickListener(v -> new DatePickerDialog(this, (picker, year, month, day) -> {
            d[0] = day;
            d[1] = month + 1;
            d[2] = year;
            view.setText(text(d));
        }, d[2], d[1] - 1, d[0]).show());
    }

    private static String text(int[] d) {
        // Day and month are not zero-padded, so the ninth of March is written 9/3/ followed by the
        // year.
        return d[0] + "/" + d[1] + "/" + d[2];
    }

    protected String fromDate() {
        return text(from);
    }

    protected String toDate() {
        return text(to);
    }

    /** Asks the service for the rows (after the checks, with the chosen wallet). */
    protected void fetch(int wallet) {
        // The request carries the request type, the member code (empty when none), the wallet and
        // both dates; tags name the fields read from each reply row.
        new AsynctaskScreenRows(this, this::show, sRequestClass.getReport(reqType, memberCode, wallet, fromDate(), toDate()), tags)
                .onPreExecute(method);
    }

    /** Lists the rows; shows the service's message when STCODE is not "0". */
    protected void show(ArrayList<HashMap<String, String>> rows) {
        ArrayList<String> lines = new ArrayList<>();
        // A failure status or an empty reply only raises a toast. The list is still replaced with
        // whatever rows came back, so earlier results disappear.
        if (!ResponseString.getStcode().equals("0")) {
            toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
        } else if (rows.isEmpty()) {
            toastValidationMessage(this, getString(R.string.sb_no_record), R.drawable.error);
        }
        for (HashMap<String, String> row : rows) {
            Object[] values = new Object[tags.length];
            // Values follow tag order to match the format's argument positions; for the ledger
            // format, LEDDATE becomes the first argument and BAL the sixth. A missing tag gives
            // null, which string formatting prints as "null".
            for (int i = 0; i < tags.length; i++) values[i] = row.get(tags[i]);
            lines.add(getString(rowText, values));
        }
        list.setAdapter(new Lines(lines));
    }

    @Override
    public void selectCall(int wallet) {
        fetch(wallet);
    }

    /**
     * There is nothing to clear here; the method exists because clearControl requires it.
     */
    @Override
    public void onClearControl() {
    }

    @Override
    public void onBackPressed() {
        finish();
        // Finishes, then brings up HomePage with CLEAR_TOP so Back lands on home.
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a progress dialog left by a request still running when the screen goes to the
        // background.
        closeProgressDialog();
    }

    /** One plain text line per report row. */
    private static class Lines extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> lines;

        Lines(List<String> lines) {
            this.lines = lines;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row. The
            // root of simple_list_item_1 is a TextView, which the cast in onBindViewHolder relies
            // on.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    }
}
