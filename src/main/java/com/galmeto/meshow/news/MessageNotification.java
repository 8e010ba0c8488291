/*
 * Shows one list of notifications whose kind comes from the "msgType" intent extra, which picks
 * the adapter, the title, the title-bar button and the divider style. Loading goes from
 * ensureTypeIdAndLoad, which takes a cached type id or requests one, to loadFirstPage, and then to
 * loadPage as the adapter asks for more. The shared cursor and typeId fields carry over from the
 * first page to later pages. A first page replaces the adapter data and posts its first item on
 * the EventBus, while later pages are appended. The activity is registered with ListenerRegistry
 * for its whole life, so praise and comment responses can be forwarded to the dynamic adapter.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.net.socket.parser.BaseResponse2;
import com.galmeto.kkcommon.net.task.ListenerRegistry;
import com.galmeto.kkcommon.net.task.RequestDispatcher;
import com.galmeto.kkcommon.net.task.ResponseListener;
import com.galmeto.kkcommon.struct.MessageInfo;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.util.StatUtils;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.main.more.NotifySettingActivity;
import com.galmeto.meshow.room.sns.request.GetNewsTypeIdReq;
import com.galmeto.meshow.room.sns.request.GetNewsListReq;
import com.galmeto.meshow.room.sns.httpparser.NewsListParser;
import com.galmeto.meshow.room.sns.httpparser.NewsTypeIdParser;
import com.galmeto.meshow.room.struct.Bulletin;
import com.galmeto.meshow.room.struct.DynamicMessage;
import com.galmeto.meshow.room.struct.SystemMessage;
import com.galmeto.studio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also receives BaseResponse2 messages through ListenerRegistry; only two message types are acted
 * on in onResponse.
 */
public class MessageNotification extends BaseActivity implements ResponseListener<BaseResponse2> {
	private PullToRefresh pullToRefresh;
	private ListView listView;
	private AnimProgressBar animProgressBar;
	private ImageView emptyView;

	private com.galmeto.meshow.dynamic.adapter.BaseNewsAdapter adapter;

	private SimpleDateFormat dateFormat;
	private String lastUpdateTime;

	/**
	 * Reset to 0 at each first-page load and replaced by the server's cursor only when that is
	 * positive; sent with every later page request.
	 */
	private long cursor = 0;
	/**
	 * Type id used in list requests; 0 means not yet known, and only positive ids are cached in
	 * CommonSetting.
	 */
	private long typeId = 0;

	private int msgType = -1; // 3/9,动态消息;4,系统消息;6,公告;

	/**
	 * Key returned by the registry; set to null after unregistering, so onDestroy unregisters it
	 * at most once.
	 */
	private String registrationKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_messages);
		
		// Registration happens before the type check, so an unsupported type is still registered
		// and later unregistered in onDestroy.
		this.registrationKey = ListenerRegistry.getInstance().register(this);

		msgType = getIntent().getIntExtra("msgType", -1);

		// A missing extra (-1) or a type other than 3, 4, 6 or 9 returns before initViews, leaving
		// the layout with no adapter and no load.
		if (msgType > 0) {
			switch (msgType) {
			case 3:
				adapter = new com.galmeto.meshow.news.DynamicNewsAdapter(this, msgType);
				break;
			case 4:
				adapter = new SystemMsgAdapter(this);
				break;
			case 6:
				adapter = new BulletinAdapter(this);
				break;
			case 9:
				adapter = new com.galmeto.meshow.news.DynamicNewsAdapter(this, msgType);
				break;
			default:
				return;
			}

			initViews();
			ensureTypeIdAndLoad();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Types 3, 4, 6 and 9 each set their own page tag; any other type leaves the shared tag
		// unchanged.
		if (msgType > 0) {
			switch (msgType) {
			case 3:
				com.galmeto.kkcommon.activity.callback.ActivityCallback.currentPage = "141";
				break;
			case 4:
				com.galmeto.kkcommon.activity.callback.ActivityCallback.currentPage = "146";
				break;
			case 6:
				com.galmeto.kkcommon.activity.callback.ActivityCallback.currentPage = "143";
				break;
			case 9:
				com.galmeto.kkcommon.activity.callback.ActivityCallback.currentPage = "142";
				break;
			}

		}
	}

	private void initViews() {
		initTitleBar();
		pullToRefresh = (PullToRefresh) findViewById(R.id.pullToRefresh);
		pullToRefresh.setUpdateHandle(new PullToRefresh.UpdateHandle() {

			@Override
			public void onRefresh() {
				// A pull re-runs the whole chain, including the type id lookup, and reloads page
				// 1.
				ensureTypeIdAndLoad();
			}

			@Override
			public void onPullStart() {
			}

			@Override
			public void onPullEnd() {
			}
		});
		listView = (ListView) findViewById(R.id.list);
		// The list stays hidden until a first page loads successfully.
		listView.setVisibility(View.GONE);
		// Types 4 and 6 get an 11dp divider; types 3 and 9 keep the layout's own divider.
		switch (msgType) {
		case 4:
			listView.setDivider(new ColorDrawable(getResources().getColor(com.galmeto.bangim.R.color.kk_f7f7f7)));
			listView.setDividerHeight(ToastUtil.dip2px(this, 11.0F));
			break;
		case 6:
			listView.setDivider(new ColorDrawable(getResources().getColor(com.galmeto.bangim.R.color.kk_f7f7f7)));
			listView.setDividerHeight(ToastUtil.dip2px(this, 11.0F));
			break;
		default:
			break;
		}
		animProgressBar = (AnimProgressBar) findViewById(R.id.progressBar);
		animProgressBar.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry after a failure runs the same chain as pull-to-refresh.
				ensureTypeIdAndLoad();
			}
		});
		emptyView = (ImageView) findViewById(R.id.none);
		listView.setAdapter(adapter);
		adapter.setOnLoadMoreListener(new com.galmeto.meshow.dynamic.adapter.BaseNewsAdapter.OnLoadMoreListener() {

			@Override
			public void onLoadMore(int position, int pageSize) {
				// Page numbers start at 1, and page 1 belongs to loadFirstPage. Example: position
				// 20 with pageSize 10 gives page 3.
				loadPage(position / pageSize + 1, pageSize);
			}
		});
	}

	private void initTitleBar() {
		TextView stv = (TextView) findViewById(com.galmeto.kkpush.R.id.kk_title_text);

		ImageView sib = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
		sib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				((com.galmeto.kkcommon.activity.callback.ActivityCallback) callback).leftClicked.set(true);
				MessageNotification.this.onBackPressed();
				finish();
			}
		});

		ImageView sibr = (ImageView) findViewById(com.galmeto.kkpush.R.id.right_bt);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sibr.getLayoutParams();
		// Gives the right title-bar button a 15dp right margin for every message type.
		layoutParams.rightMargin = ToastUtil.dip2px(this, 15.0F);
		sibr.setLayoutParams(layoutParams);

		switch (msgType) {
		// Types 3 and 9 share the settings button but log different stat events; types 4 and 6 set
		// only the title.
		case 3:
			stv.setText(R.string.kk_message_dynamic_comment);
			sibr.setImageResource(R.drawable.kk_message_set);
			sibr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openSettings();
					StatUtils.onEvent(MessageNotification.this, "80", "14103");
				}
			});
			break;
		case 4:
			stv.setText(R.string.kk_news_sysmsg);
			break;
		case 6:
			stv.setText(R.string.kk_news_bulletin);
			break;
		case 9:
			stv.setText(R.string.kk_message_commend);
			sibr.setImageResource(R.drawable.kk_message_set);
			sibr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openSettings();
					StatUtils.onEvent(MessageNotification.this, "142", "14203");
				}
			});
			break;
		}
	}

	private void ensureTypeIdAndLoad() {
		// A positive cached id skips the network lookup.
		typeId = com.galmeto.kkcommon.CommonSetting.getInstance().getNewsTypeId(msgType);
		if (typeId > 0) {
			loadFirstPage();
		} else {
			RequestDispatcher.getInstance().sendRequest(new GetNewsTypeIdReq(MessageNotification.this, msgType, new ResponseListener<NewsTypeIdParser>() {

				@Override
				public void onResponse(NewsTypeIdParser object) {
					// On success the returned id is cached only if it is positive, but the first
					// page is requested in either case, even with typeId 0.
					if (object.getResultCode() == 0) {
						typeId = object.typeId;
						if (typeId > 0) {
							com.galmeto.kkcommon.CommonSetting.getInstance().setNewsTypeId(object.typeId, msgType);
						}
						loadFirstPage();
					} else {
						// On a failed lookup the list is hidden and the progress widget switches
						// to its retry view.
						listView.setVisibility(View.GONE);
						animProgressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
					}
				}

			}));
		}
	}

	private void loadFirstPage() {
		if (msgType > 0) {
			cursor = 0;
			// The loading indicator appears only while the list is not yet shown, so a refresh of
			// a visible list keeps its rows on screen.
			if (listView.getVisibility() != View.VISIBLE) {
				animProgressBar.showLoading();
				listView.setVisibility(View.GONE);
			}
			// The first page is always page 1 with 10 items and cursor 0.
			RequestDispatcher.getInstance().sendRequest((new GetNewsListReq(MessageNotification.this, 10, 1, msgType, cursor, typeId, new ResponseListener<NewsListParser>() {
				@Override
				public void onResponse(NewsListParser object) {
					// Every response, failed or not, hides the empty image and stamps the pull
					// header with the current time as HH:mm.
					emptyView.setVisibility(View.GONE);
					dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
					lastUpdateTime = dateFormat.format(System.currentTimeMillis());
					pullToRefresh.setUpdateTime(getString(com.galmeto.bangim.R.string.last_update, lastUpdateTime));
					if (object.getResultCode() == 0) {
						listView.setVisibility(View.VISIBLE);
						animProgressBar.hideAll();
						// The list response can also carry the type id, which is cached when it is
						// positive.
						if (object.typeId > 0) {
							com.galmeto.kkcommon.CommonSetting.getInstance().setNewsTypeId(object.typeId, msgType);
						}
						// A zero or negative server cursor leaves the cursor at 0.
						if (object.cursor > 0) {
							cursor = object.cursor;
						}

						switch (msgType) {
						case 3:
						case 9:
							ArrayList<DynamicMessage> dynamics = object.dynamics;
							// 取第一条post发给聊天页面
							if (dynamics != null && dynamics.size() > 0) {
								if (dynamics.get(0) != null) {
									DynamicMessage dynamic = dynamics.get(0);
									MessageInfo info = new MessageInfo();
									info.id = dynamic.id;
									info.time = dynamic.time;
									info.type = msgType;
									info.userId = com.galmeto.kkcommon.CommonSetting.getInstance().getUserId();
									info.nickname = dynamic.nickname;
									// The forwarded text joins content and extraContent with
									// nothing in between.
									info.content = dynamic.content + dynamic.extraContent;
									info.refId = dynamic.refId;
									info.avatarUrl = dynamic.avatarUrl;
									// The event id depends on whether the type is 3 or 9; the
									// first item is sent only when it is not null.
									AppEvent appEvent = new AppEvent(msgType == 3 ? 2006
											: 12006, 0, 16, null, null, info);
									EventBus.getInstance().post(appEvent);
								}
								// Every item in the page is wrapped as a NewsItem with a second
								// argument of 0.
								ArrayList<NewsItem> list = new ArrayList<NewsItem>();
								for (DynamicMessage post : dynamics) {
									list.add(new NewsItem(post, 0));
								}
								// MODE_REFRESH is passed so this first page stands in for whatever
								// the adapter held before.
								adapter.setData(list, com.galmeto.meshow.dynamic.adapter.BaseNewsAdapter.MODE_REFRESH);
							} else {
								// A null or empty page hides the list and shows the empty image
								// instead.
								listView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
							}
							break;
						case 4:
							ArrayList<SystemMessage> messages = object.systemMessages;
							// 取第一条msg发给聊天页面
							if (messages != null && messages.size() > 0) {
								if (messages.get(0) != null) {
									SystemMessage msg = messages.get(0);
									MessageInfo info = new MessageInfo();
									info.id = msg.id;
									info.time = msg.time;
									// The event for system messages carries a title rather than a
									// nickname or avatar.
									info.type = 4;
									info.userId = com.galmeto.kkcommon.CommonSetting.getInstance().getUserId();
									info.title = msg.title;
									info.content = msg.content;
									info.refId = msg.refId;
									AppEvent appEvent = new AppEvent(2003, 0, 16, null, null, info);
									EventBus.getInstance().post(appEvent);
								}
								ArrayList<NewsItem> list = new ArrayList<NewsItem>();
								for (SystemMessage msg : messages) {
									list.add(new NewsItem(msg, 0));
								}
								adapter.setData(list, com.galmeto.meshow.dynamic.adapter.BaseNewsAdapter.MODE_REFRESH);
							} else {
								listView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
							}
							break;
						case 6:
							ArrayList<Bulletin> bulletins = object.bulletins;
							// 取第一条bo发给聊天页面
							if (bulletins != null && bulletins.size() > 0) {
								if (bulletins.get(0) != null) {
									Bulletin bulletin = bulletins.get(0);
									MessageInfo info = new MessageInfo();
									info.id = bulletin.id;
									info.time = bulletin.time;
									info.type = 6;
									info.userId = com.galmeto.kkcommon.CommonSetting.getInstance().getUserId();
									info.title = bulletin.title;
									info.content = bulletin.content;
									info.refId = bulletin.refId;
									// Bulletins use their own event id but are otherwise forwarded
									// like system messages.
									AppEvent appEvent = new AppEvent(2123, 0, 16, null, null, info);
									EventBus.getInstance().post(appEvent);
								}
								ArrayList<NewsItem> list = new ArrayList<NewsItem>();
								for (Bulletin bulletin : bulletins) {
									list.add(new NewsItem(bulletin, 0));
								}
								adapter.setData(list, com.galmeto.meshow.dynamic.adapter.BaseNewsAdapter.MODE_REFRESH);
							} else {
								listView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
							}
							break;
						}
					} else {
						// A non-zero result code hides the list and offers retry.
						listView.setVisibility(View.GONE);
						animProgressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
					}
				}
			})));
		}

	}

	private void loadPage(int page, int pageSize) {
		if (msgType > 0) {
			RequestDispatcher.getInstance().sendRequest(
					(new GetNewsListReq(MessageNotification.this, pageSize, page, msgType, cursor, typeId, new ResponseListener<NewsListParser>() {
						@Override
						public void onResponse(NewsListParser object) {
							// There is no failure branch here: a non-zero result code only hides
							// the empty image and leaves the list as it was.
							emptyView.setVisibility(View.GONE);
							if (object.getResultCode() == 0) {
								listView.setVisibility(View.VISIBLE);
								animProgressBar.hideAll();
								switch (msgType) {
								case 3:
								case 9:
									ArrayList<DynamicMessage> dynamics = object.dynamics;
									if (dynamics != null && dynamics.size() > 0) {
										ArrayList<NewsItem> list = new ArrayList<NewsItem>();
										for (DynamicMessage post : dynamics) {
											list.add(new NewsItem(post, 0));
										}
										adapter.appendData(list);
									} else {
										// An empty or missing page is passed on to the adapter as
										// a null list rather than an empty one.
										adapter.appendData((List) null);
									}
									break;
								case 4:
									ArrayList<SystemMessage> messages = object.systemMessages;
									if (messages != null && messages.size() > 0) {
										ArrayList<NewsItem> list = new ArrayList<NewsItem>();
										for (SystemMessage msg : messages) {
											list.add(new NewsItem(msg, 0));
										}
										adapter.appendData(list);
									} else {
										adapter.appendData((List) null);
									}
									break;
								case 6:
									ArrayList<Bulletin> bulletins = object.bulletins;
									if (bulletins != null && bulletins.size() > 0) {
										ArrayList<NewsItem> list = new ArrayList<NewsItem>();
										for (Bulletin bulletin : bulletins) {
											list.add(new NewsItem(bulletin, 0));
										}
										adapter.appendData(list);
									} else {
										adapter.appendData((List) null);
									}
									break;
								}
							}
						}
					})));
		}
	}

	private void openSettings() {
		startActivity(new Intent(this, NotifySettingActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onCreate, which happens whatever the
		// message type is.
		if (this.registrationKey != null) {
			ListenerRegistry.getInstance().unregister(registrationKey);
			this.registrationKey = null;
		}
	}
		

	@Override
	public void onResponse(BaseResponse2 object) {
		// A successful praise response passes its newsId to the adapter, but only for types 3 and
		// 9 when the adapter is a DynamicNewsAdapter.
		if (object.getMsgType() == 20006003) {
			if (object.getResultCode() == 0) {
				long newsId = (Long) object.getParam("newsId");
				if ((msgType == 3 || msgType == 9) && adapter != null && adapter instanceof com.galmeto.meshow.news.DynamicNewsAdapter) {
					((com.galmeto.meshow.news.DynamicNewsAdapter) adapter).onPraise(newsId);
				}
			}
		} else if (object.getMsgType() == 20006006) {
			if (object.getResultCode() == 0) {
				NewsComment comment = null;
				// The instanceof check skips a missing or differently typed param, so only a real
				// NewsComment has its newsId forwarded.
				if (object.getParam("NewsComment") instanceof NewsComment) {
					comment = (NewsComment) object.getParam("NewsComment");
					if ((msgType == 3 || msgType == 9) && adapter != null && adapter instanceof com.galmeto.meshow.news.DynamicNewsAdapter) {
						((com.galmeto.meshow.news.DynamicNewsAdapter) adapter).onNewComment(comment.newsId);
					}
				}
			}
		}
	}
}
