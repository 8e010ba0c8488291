/*
 * Pages through a hot-news feed and turns each news item and topic into a DynamicItemT row for the
 * view. refresh resets to page 0, while loadNextPage and loadMoreIfNeeded raise pageIndex and
 * request offset pageIndex * pageSize until reachedEnd is set. handleNewsResult places topics
 * among the news rows, sets reachedEnd from the page size, and puts a header topic at the top of
 * the first page.
 */
package com.galmeto.meshow.main.homeFrag.m;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.main.homeFrag.i.VideoInterface;
import com.galmeto.meshow.main.homeFrag.v.VideoFragment;
import com.galmeto.meshow.room.sns.httpparser.HotNewsListParser;
import com.galmeto.meshow.room.sns.req.GetHotNewsReq;
import com.galmeto.meshow.struct.NewsTopic;

import java.util.ArrayList;
import java.util.List;

public class VideoModel extends VideoInterface.IModel<VideoFragment> {
    /**
     * Zero-based page number; the request offset is pageIndex * pageSize.
     */
    int pageIndex;
    int pageSize = 20;


    /**
     * Ignores responses with a non-zero result code. News rows use type 1 and topic rows type 0,
     * in the order they arrive.
     */
    private void handleNewsResult(int offset, HotNewsListParser parser) throws Exception {
        if (parser.getResultCode() != 0)
            return;
        List list = parser.getNews();
        List<DynamicItemT> inlineData = new ArrayList<>();
        for (UserNews news : (List<UserNews>) list) {
            inlineData.add(new DynamicItemT(news, 1));
        }
        List<NewsTopic> topics = parser.getTopics();
        // Topics are inserted at their position relative to the current page
        for (NewsTopic topic : topics) {
            DynamicItemT newsT = new DynamicItemT(topic, 0);
            // topicType is read as a 1-based position within the page: at offset 20, a topicType
            // of 23 gives index 3 and the topic is inserted at list slot 2. Any index past the
            // current size appends instead.
            int index = topic.topicType - offset;
            if (index > inlineData.size()) {
                inlineData.add(newsT);
            } else {
                inlineData.add(index - 1, newsT);
            }
        }
        // The count includes inserted topics but not the header, so 15 news plus 2 topics gives
        // 17, below 20, which marks the end.
        reachedEnd = inlineData.size() < pageSize;
        getView().setLoadMoreState(reachedEnd);
        // On the first page only, a header topic with topicType 0 and topicId -1 goes in front of
        // everything.
        if (offset == 0) {
            NewsTopic topic = new NewsTopic();
            topic.title = ResourceUtil.getStringById(2131822979);
            topic.topicType = 0;
            topic.topicId = -1;
            inlineData.add(0, new DynamicItemT(topic, 0));
        }

        // A non-zero offset tells the view to append rather than replace.
        getView().setItems(inlineData, offset > 0);
        getView().updateNewsList(list, offset > 0);
    }

    /**
     * The pageSize argument hides the field; offset is captured so the callback knows which page
     * it is handling.
     */
    public void loadNews(int offset, int pageSize) {
        HttpTaskManager.getInstance().enqueueTask(GetHotNewsReq.ofSecondary(getContext(), offset, pageSize, parser -> handleNewsResult(offset, parser)));
    }

    /**
     * Set only by handleNewsResult and cleared only by refresh.
     */
    private boolean reachedEnd;


    /**
     * pageIndex goes up before the request, so from page 0 the next call requests offset 20.
     */
    public void loadNextPage() {
        if (reachedEnd)
            return;
        pageIndex++;
        loadNews(pageIndex * pageSize, pageSize);
    }

    public void loadMoreIfNeeded(int visibleItemPosition) {
        // The threshold uses a fixed 20 per page plus 10: at pageIndex 0 it fires past position
        // 10, at pageIndex 1 past position 30.
        if (visibleItemPosition > pageIndex * 20 + 10) {
            loadNextPage();
        }
    }

    public void refresh() {
        reachedEnd = false;
        pageIndex = 0;
        loadNews(pageIndex * pageSize, pageSize);
    }
}
