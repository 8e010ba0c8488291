/*
 * Binds headline titles and relative times into list rows, and setHeadlines either replaces or
 * appends to the held list. Clicking a row that has a URL passes that URL through UrlChecker. The
 * checker's callback opens the headline detail screen with share extras, and the host activity
 * finishes right after the check starts. The context given to the constructor must be an Activity,
 * because the click handler casts it in order to finish it.
 */
package com.galmeto.meshow.headline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bun.miitmdid.R;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.struct.HeadLine;

import java.util.ArrayList;
import java.util.List;

public class HeadlineListAdapter extends RecyclerView.Adapter<HeadlineListAdapter.MyViewHolder> {
    private static final String TAG = "HeadlineListAdapter";
    /**
     * Created empty in the constructor and never reassigned, so setHeadlines can clear it and add
     * to it without null checks.
     */
    private List<HeadLine> headlines;
    private Context context;

    public HeadlineListAdapter(Context context) {
        this.context = context;
        headlines = new ArrayList<HeadLine>();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;

        MyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.content);
            timeView = (TextView) itemView.findViewById(R.id.time);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder((LayoutInflater.from(context).inflate(2131493358, parent, false)));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final HeadLine item = headlines.get(position);
        // A null entry leaves the row as it was last bound.
        if (item == null) {
            return;
        }
        holder.titleView.setText(item.title);
        holder.timeView.setText(Util.formatRelativeTime(item.dtime));
        holder.itemView.setOnClickListener((view) -> onItemClick(item, view));
    }

    private void onItemClick(final HeadLine article, View view) {
        // Rows without a URL do nothing on click and keep the host screen open.
        if (article == null || TextUtils.isEmpty(article.url)) {
            return;
        }
        UrlChecker.INSTANCE.checkUrl(article.url, null, null, (url) -> {
            openDetail(article, url);
        });
        ((Activity) context).finish();
    }

    private void openDetail(HeadLine article, String url) {
        Intent intent = new Intent(context, HeadlineDetailWebView.class);
        // The checked URL is the one loaded, while the share URL below is the article's unchecked
        // URL.
        intent.putExtra("ActionWebview.url", url);
        intent.putExtra("ActionWebview.title", context.getString(2131822935));
        intent.putExtra("mark_from", 2);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareTitle", article.title);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", article.title);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", article.url);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", article.shareimgurl);
        // The message id is turned into text for the s_param extra.
        intent.putExtra("s_param", "" + article.msgid);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return headlines == null ? 0 : headlines.size();
    }

    public void setHeadlines(List<HeadLine> lists, boolean append) {
        // A null list clears every row, which resetList uses to empty the screen.
        if (lists == null) {
            Log.logNetwork(TAG, "list == null");
            headlines.clear();
            notifyDataSetChanged();
            return;
        }
        // With append false the new page replaces the old one; with append true after 20 items, a
        // second page of 20 gives 40 rows.
        if (!append) {
            headlines.clear();
        }
        headlines.addAll(lists);
        notifyDataSetChanged();
    }
}
