/*
 * Lists the locally held child members as one formatted line each: firm, name, mobile, code and
 * both balances. A tap hands that member's code, firm name and mobile to TopupTransfer, then
 * closes this list.
 */
package com.ralvatro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvalia.BeansLib.MemebrListGeSe;
import com.ralvatro.BaseActivity;
import com.ralvatro.HomePage;
import com.ralvatro.R;
import com.ralvatro.TopupTransfer;

import java.util.ArrayList;

/** The child members stored by GetMemberList; a tap opens TopupTransfer for that member. */
public class MemberList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);
        Updatetollfrg(getString(R.string.lbl_memberlst));
        final ArrayList<MemebrListGeSe> members = GetList(this);
        // lines is built in the same order as members, so a list position indexes straight into
        // members inside the click handler.
        ArrayList<String> lines = new ArrayList<>();
        for (MemebrListGeSe m : members)
            lines.add(getString(R.string.sb_member_row, m.getFirmName(), m.getMemebrName(), m.getMobileNo(), m.getMemberCode(), m.getBalance(),
                    m.getDMRBal()));
        ListView list = findViewById(R.id.list_report);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        list.setOnItemClickListener((parent, view, position, id) -> {
            MemebrListGeSe m = members.get(position);
            startActivity(new Intent(this, TopupTransfer.class).putExtra("membercode", m.getMemberCode())
                    .putExtra("membername", m.getFirmName()).putExtra("membermob", m.getMobileNo()));
            // Finishing removes this list from the stack, so leaving TopupTransfer does not land
            // back here.
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // CLEAR_TOP drops any activities above an existing HomePage in the task, so Back always
        // ends on home.
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
