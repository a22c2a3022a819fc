/*
 * Builds the operator grid and routes taps. Each cell shows the operator's name and a logo, which
 * setOprImage finds from the prefix plus the operator id. A tap builds an Intent for the screen
 * chosen by the prefix and starts it from the stored context. The three recharge screens receive
 * the position, operator and service ids, SMS code and name. Any other prefix opens the bill form
 * with the service id, the name and oprType. SPAdapterRecharge and SPAdapterRechargeone also use
 * setOprImage.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.OSerDynamicDetail;
import com.ralvatro.R;
import com.ralvatro.recharge.DTH;
import com.ralvatro.recharge.Postpaid;
import com.ralvatro.recharge.Prepaid;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Operator/biller grid of OperatorGrid. A tap opens the service screen of the prefix: "pr" Prepaid,
 * "po" Postpaid, "d" DTH, any other prefix the bill form OSerDynamicDetail ("pre" = the grid's label).
 */
public class OprGridViewAdapter extends RecyclerView.Adapter<OprGridViewAdapter.ViewHolder> {

    private final Context context;
    private final int rowLayout;
    private final ArrayList<OperatorListGeSe> oprList;
    /**
     * prefix both picks the target screen and begins each logo name. oprType is used only to pass
     * the "pre" extra to the bill form.
     */
    private final String prefix, oprType;

    public OprGridViewAdapter(Context context, int rowLayout, ArrayList<OperatorListGeSe> oprList, String prefix, String oprType) {
        this.context = context;
        this.rowLayout = rowLayout;
        this.oprList = oprList;
        this.prefix = prefix;
        this.oprType = oprType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OperatorListGeSe opr = oprList.get(position);
        holder.name.setText(opr.getServiceName());
        // For example, prefix "pr" with operator id "12" looks first for a drawable named pr12 and
        // then for DCIM/<app>/pr12.jpg.
        setOprImage(context, prefix + opr.getOprID(), holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, because a
                // holder's position can change after binding.
                int pos = holder.getAdapterPosition();
                OperatorListGeSe o = oprList.get(pos);
                Intent intent;
                // Only these three exact prefixes open recharge screens. Any other prefix,
                // including "pre" or an empty string, goes to the bill form.
                if (prefix.equals("pr") || prefix.equals("po") || prefix.equals("d")) {
                    intent = new Intent(context, prefix.equals("pr") ? Prepaid.class : prefix.equals("po") ? Postpaid.class : DTH.class);
                    // The two branches use different keys for the name: "serName" here and "sernm"
                    // for the bill form.
                    intent.putExtra("position", pos);
                    intent.putExtra("oprid", o.getOprID());
                    intent.putExtra("serid", o.getServiceId());
                    intent.putExtra("oprCode", o.getSMSCode());
                    intent.putExtra("serName", o.getServiceName());
                } else {
                    intent = new Intent(context, OSerDynamicDetail.class);
                    intent.putExtra("serid", o.getServiceId());
                    intent.putExtra("sernm", o.getServiceName());
                    intent.putExtra("pre", oprType);
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return oprList.size();
    }

    /** Operator logo: bundled drawable of that name, else the cached DCIM/<app>/<name>.jpg, else the placeholder. */
    static void setOprImage(Context context, String name, ImageView image) {
        // getIdentifier returns 0 when no drawable has this name, and that is how the bundled logo
        // is tested. The lookup is repeated on every bind.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // The cached file path is built every time but is checked only when id is 0. An app name A
        // gives DCIM/A/<name>.jpg.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), CommonSettingGeSe.getAppName() + "/" + name + ".jpg");
        if (id != 0) {
            image.setImageResource(id);
        } else if (file.exists()) {
            // Picasso loads the file off the UI thread and shows the placeholder both while
            // loading and when loading fails.
            Picasso.get().load(file).placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(image);
        } else {
            // The placeholder is set directly so that a recycled cell does not keep the previous
            // operator's logo.
            image.setImageResource(R.drawable.imagenotavailable);
        }
    }

    /**
     * Package-visible so that SPAdapterRechargeone can reuse it. Both views are looked up once per
     * inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain item_text and item_image; otherwise these fields are
            // null and binding fails.
            name = itemView.findViewById(R.id.item_text);
            image = itemView.findViewById(R.id.item_image);
        }
    }
}
