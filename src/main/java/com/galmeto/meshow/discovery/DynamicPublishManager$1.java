package com.galmeto.meshow.discovery;

import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.httpparser.NewsStateParser;

import java.util.HashMap;
import java.util.List;

class DynamicPublishManager$1 implements IHttpCallback<NewsStateParser>{

	DynamicPublishManager.FreshCallback freshCallback;
	List pending;
	@Override
	public void onResponse(NewsStateParser parser){
		if(parser.isSuccess()){
			HashMap<Long, Integer> stateMap = parser.toStateMap();
			// Iterates backwards because finished entries are removed from the list during the
			// loop.
			for(int i = pending.size() - 1; i >= 0; i--){
				UserNewsWithId pair = (UserNewsWithId) pending.get(i);
				try{
					// Unboxing throws when the server has no state for this news; the entry is
					// then left in pending unchanged.
					int contentType = stateMap.get(pair.news.publishTime);
					pair.position = contentType;
					// drop finished news from the pending list
					if(contentType == 1 ||
							contentType == 2 ||
							contentType == 0){
						DynamicPublishManager.getInstance().deleteDynamic(pair.newsId);
						pending.remove(pair);
					}
				}catch(Exception ignored){}
			}
			if(freshCallback != null){
				freshCallback.onRefreshed(pending);
			}
		}
	}
};
