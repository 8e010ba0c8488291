/*
 * Shows a single post with its comments and lets the user comment, like a comment, share, report
 * or delete. onCreate reads the post from the "usernews" intent extra and registers the activity
 * in ListenerRegistry. Only when a post was passed does it build the views and request the fresh
 * post through loadNews; comment pages are fetched when the adapter calls for more. Most requests
 * carry their own response listener, while post-deletion and comment-removal results are handled
 * in this activity's onResponse by command number.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.anim.AnimationListenerAdapter;
import com.galmeto.kkcommon.network.dispatch.ListenerRegistry;
import com.galmeto.kkcommon.network.dispatch.RequestDispatcher;
import com.galmeto.kkcommon.network.dispatch.ResponseListener;
import com.galmeto.kkcommon.network.parser.base.BaseResponse2;
import com.galmeto.kkcommon.network.parser.base.SimpleResponse;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.popup.SharePopup;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.AnimationUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.StatUtils;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.widget.ActionDialog;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.galmeto.meshow.UserConfig;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.discovery.DiscoveryDataManager;
import com.galmeto.meshow.dynamic.adapter.DynamicBaseAdapter;
import com.galmeto.meshow.dynamic.adapter.DynamicDetailAdapter;
import com.galmeto.meshow.room.sns.httpparser.CommentListParser;
import com.galmeto.meshow.room.sns.httpparser.LikeCommentParser;
import com.galmeto.meshow.room.sns.httpparser.NewsDetailParser;
import com.galmeto.meshow.room.sns.httpparser.NewsStateParser;
import com.galmeto.meshow.room.sns.req.CommentListReq;
import com.galmeto.meshow.room.sns.req.DeleteNewsReq;
import com.galmeto.meshow.room.sns.req.LikeCommentReq;
import com.galmeto.meshow.room.sns.req.NewsDetailReq;
import com.galmeto.meshow.room.sns.req.NewsStateReq;
import com.galmeto.meshow.struct.NewsState;
import com.galmeto.meshow.userreport.UserReport;
import com.galmeto.meshow.widget.AddCommentView;
import com.galmeto.studio.R;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetail extends BaseActivity implements ResponseListener {

	private static final String TAG = DynamicDetail.class.getSimpleName();

	private ListView commentList;
	private DynamicDetailAdapter adapter;
	private AddCommentView commentView;
	private UserNews userNews;
	/**
	 * Set from the intent extra, or 0 without one. loadNews, loadComments and checkLikeState all
	 * request by this id, even after userNews is replaced.
	 */
	private long newsId;
	private boolean firstLoad = true;
	/**
	 * Half-transparent black overlay, created in initViews. It is added to keyboardLayout while
	 * the share popup shows and removed when the popup is dismissed.
	 */
	private ImageView shadeView;
	private PopupManager popup;
	private KeyboardLayout keyboardLayout;
	private AnimProgressBar progressBar;
	private RelativeLayout rootView;
	private ImageView moreButton;
	private ImageView praiseHand;

	private String registerKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_dynamic_detail_activity);
		userNews = (UserNews) getIntent().getSerializableExtra("usernews");
		newsId = userNews != null ? userNews.newsId : 0;
		registerKey = ListenerRegistry.getInstance().register(this);

		// Without a post nothing is bound, so the views and adapter stay null; onResponse checks
		// adapter for null before using it.
		if (userNews != null) {
			initViews();
			loadNews();

			// For the viewer's own post the more button starts hidden (see initTitleBar), and
			// checkLikeState may reveal it.
			if (userNews.userId == KKSettings.getInstance().getUserId()) {
				checkLikeState(newsId);
			}
		}
	}

	/**
	 * Only the first NewsState returned is consulted, and the more button is made visible when its
	 * status is 1. Nothing changes on failure or an empty list.
	 */
	private void checkLikeState(long newsId) {
		NewsStateReq likeListRequest = new NewsStateReq(this, newsId + "", new ResponseListener<NewsStateParser>() {
			@Override
			public void onResponse(NewsStateParser response) {
				if (response.isSuccess()) {
					ArrayList<NewsState> likeList = response.newsStates;
					if (likeList != null && likeList.size() > 0) {
						NewsState likeUser = likeList.get(0);
						if (likeUser != null && likeUser.status == 1) {
							if (DynamicDetail.this.moreButton == null) {
								return;
							}
							moreButton.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		RequestDispatcher.getInstance().send(likeListRequest);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		StatUtils.onEvent(this, "84", "97");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatUtils.onEvent(this, "84", "99");
	}

	private void initViews() {
		rootView = (RelativeLayout) findViewById(R.id.root_view);
		initTitleBar();

		commentList = (ListView) findViewById(R.id.list_view);
		adapter = new DynamicDetailAdapter(DynamicDetail.this);
		commentList.setAdapter(adapter);

		progressBar = (AnimProgressBar) findViewById(R.id.loading_progress);
		// The retry view re-requests the whole post.
		progressBar.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNews();
			}
		});

		// The adapter's positions go straight into loadComments; the first callback also clears
		// firstLoad.
		adapter.setOnLoadMoreListener(new DynamicBaseAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore(int position, int lastPosition) {
				if (DynamicDetail.this.firstLoad) {
					firstLoad = false;
				}
				loadComments(position, lastPosition);
			}
		});

		adapter.setOnCommentMenuListener(new DynamicDetailAdapter.OnCommentMenuListener() {

			@Override
			public void onShowMenu(NewsComment comment, int pos) {
				showRemoveCommentMenu(comment, pos);
			}
		});

		adapter.setOnPraiseListener(praiseListener);

		commentView = (AddCommentView) findViewById(R.id.comment_view);
		commentView.setUserNews(userNews);

		// A new comment is appended and the input cleared. If the server reports that it already
		// exists, showCommentExistDialog offers to like the existing comment or to edit again.
		commentView.setCommentCallBack(new AddCommentView.CommentCallBack() {
			@Override
			public void onCommentSuccess(NewsComment comment) {
				adapter.addComment(comment);
				ToastUtil.hideSoftInput(DynamicDetail.this, commentView.editText);
				commentView.reset();
			}

			@Override
			public void onCommentExist(NewsComment comment) {
				showCommentExistDialog(comment);
				ToastUtil.hideSoftInput(DynamicDetail.this, commentView.editText);
			}
		});

		// This is the same root_view as rootView, cast to KeyboardLayout. Its size changes go to
		// commentView, and a tap on it hides the soft keyboard.
		keyboardLayout = (KeyboardLayout) findViewById(R.id.root_view);
		keyboardLayout.setOnSizeChangedListener(commentView);
		keyboardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToastUtil.hideSoftInput(DynamicDetail.this, commentView.editText);
			}
		});
		// The popup manager is anchored on the root view; shadeView is only prepared here and is
		// attached in shareNews.
		popup = new PopupManager(keyboardLayout);
		shadeView = new ImageView(this);
		shadeView.setBackgroundColor(getResources().getColor(R.color.kk_black_50));
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		shadeView.setLayoutParams(lp);

		praiseHand = (ImageView) findViewById(R.id.praise_hand);
		praiseHand.setVisibility(View.GONE);
	}

	/**
	 * Returns true in both branches, and logged-out users get no animation. Otherwise praiseHand
	 * is shown, moved up 100 px and faded out over 800 ms, then hidden again. For example, a
	 * target at x 50 with width 100 gives fromxDelta 50 + (100 - 34) / 2 = 83 with integer
	 * division. A target at window y 900 on a 1920 px screen gives fromyDelta 900 - 1920 + 40 =
	 * -980 and toyDelta -1080.
	 */
	private DynamicDetailAdapter.OnPraiseListener praiseListener = new DynamicDetailAdapter.OnPraiseListener() {
		@Override
		public boolean onPraise(View targetView) {
			if (UserConfig.getInstance().isNotLoggedIn()) {
				// 未登录
				return true;
			} else {
				Rect rect = new Rect();

				int[] local = new int[] { 0, 0 };
				targetView.getLocationInWindow(local);

				int[] temp = new int[] { 0, 0 };
				commentList.getLocationInWindow(temp);

				ToastUtil.dpToPx(DynamicDetail.this, 200.0F);
				// Clearing first restarts the animation when praise is tapped again before the
				// previous run has ended.
				praiseHand.clearAnimation();
				praiseHand.setVisibility(View.VISIBLE);
				AnimationSet animationSet = new AnimationSet(false);

				float fromxDelta = targetView.getX() + (targetView.getWidth() - 34) / 2;
				float toxDelta = fromxDelta;

				DisplayMetrics dm = new DisplayMetrics();
				DynamicDetail.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int mScreenHeight = dm.heightPixels;

				float fromyDelta = local[1] - mScreenHeight + 40;
				float toyDelta = fromyDelta - 100;

				TranslateAnimation translateAnimation = AnimationUtil.createTranslateAnimation(800, fromxDelta, toxDelta, fromyDelta, toyDelta);
				// Fill-after keeps the hand at its end position until the end listener hides it.
				translateAnimation.setFillAfter(true);
				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
				alphaAnimation.setDuration(800);

				animationSet.addAnimation(translateAnimation);
				animationSet.addAnimation(alphaAnimation);

				praiseHand.startAnimation(animationSet);

				animationSet.setAnimationListener(new AnimationListenerAdapter() {
					@Override
					public void onAnimationEnd(Animation animation) {
						praiseHand.setVisibility(View.GONE);
					}
				});
				return true;
			}
		}
	};

	/**
	 * Handles responses delivered to this activity as a registered listener. For command 20006003
	 * with rc 0, the post is removed from DiscoveryDataManager and the screen closes; on failure
	 * only a toast and a log line appear. For 20006006 with rc 0, the row at the response's
	 * "position" extra leaves the adapter, and other codes are ignored.
	 */
	@Override
	public void onResponse(BaseResponse2 cancelInfo) {

		// 删除动态
		if (cancelInfo.getCommand() == 20006003) {
			int rc = cancelInfo.getRc();
			if (rc == 0) {
				// The "newsId" extra is put by the SimpleResponse built for the delete request in
				// showMoreMenu, boxed as a Long, so this cast unboxes it.
				long newsId = (Long) cancelInfo.getExtra("newsId");
				DiscoveryDataManager.getInstance().removeNews(Long.valueOf(newsId));
				ToastUtil.showToast(this, R.string.kk_news_delete_success);
				DynamicDetail.this.finish();
				StatUtils.onEvent(DynamicDetail.this, "84", "9102");
			} else {
				ToastUtil.showToast(this, R.string.kk_news_deltet_fail);
				Logger.d("xxx", "delete fail rc = " + rc);
			}

		}
		// 删除评论
		else if (cancelInfo.getCommand() == 20006006) {
			int rc = cancelInfo.getRc();
			if (rc == 0) {
				int positon = (Integer) cancelInfo.getExtra("position");

				if (adapter != null) {
					adapter.removeItem(positon);
				}
			}

		}
	}

	/**
	 * The first button likes the existing comment, unless the adapter already marks it as agreed,
	 * in which case only a toast appears. The second button reopens the input through reEdit.
	 */
	public void showCommentExistDialog(final NewsComment comment) {
		ToastUtil.showConfirmDialog(this, null,
				this.getResources().getString(R.string.kk_dynamic_comment_exist), this.getResources()
						.getString(R.string.kk_dynamic_comment_up_ta), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (adapter != null && adapter.isAgreed(comment)) {
							ToastUtil.showToast(DynamicDetail.this, R.string.kk_has_agreed);
						} else {
							LikeCommentReq likeRequest = new LikeCommentReq(DynamicDetail.this, comment.commentId,
									new ResponseListener<LikeCommentParser>() {

										@Override
										public void onResponse(LikeCommentParser response) {
											int rc = response.getRc();

											// Both codes are listed in getAcceptedCodes below and
											// both count as success. The comment is added to the
											// list and the input reset; only the statistics label
											// depends on which code came back.
											if (rc == 0 || rc == 6190002) {
												if (comment != null) {
													if (adapter != null) {
														adapter.addComment(comment);
													}

													if (DynamicDetail.this.commentView != null) {
														ToastUtil.hideSoftInput(DynamicDetail.this, commentView.editText);
														commentView.reset();
													}
												}

												StatUtils.onEvent(
														DynamicDetail.this,
														"84",
														rc == 6190002 ? "8009"
																: "8008");
											}
										}

									}) {
								@Override
								public int[] getAcceptedCodes() {
									return new int[] { 0, 6190002 };
								}
							};
							RequestDispatcher.getInstance().send(likeRequest);
						}
					}
				}, this.getResources().getString(R.string.kk_dynamic_comment_re_enter),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						commentView.reEdit();
					}
				}, false);
	}

	private void initTitleBar() {
		TextView txtTitle = (TextView) findViewById(R.id.kk_title_text);
		txtTitle.setText(R.string.kk_dynamic_detail);
		ImageView imgTitleLeftBT = (ImageView) findViewById(R.id.left_bt);
		imgTitleLeftBT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DynamicDetail.this.finish();
				StatUtils.onEvent(DynamicDetail.this, "84", "98");
			}
		});

		moreButton = (ImageView) findViewById(R.id.right_bt);
		// The viewer's own post starts without the more button. Anyone else's post shows it, and
		// its menu then offers report instead of delete.
		if (userNews.userId == KKSettings.getInstance().getUserId()) {
			moreButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.VISIBLE);
		}
		moreButton.setImageResource(R.drawable.kk_dynamic_nav_bar_right_imagebutton);
		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMoreMenu();
			}
		});
	}

	private void loadComments(int pos, int targetIndex) {
		// Each comment is wrapped as a DynamicItem of kind 1, while the post itself uses kind 0 in
		// loadNews. A null list, or any rc other than 0 including the accepted 6070006, hands null
		// to setComments; only the non-zero case is logged.
		CommentListReq request = new CommentListReq(this, newsId, pos, targetIndex, new ResponseListener<CommentListParser>() {

			@Override
			public void onResponse(CommentListParser response) {
				if (response.getRc() == 0) {
					List<NewsComment> comments = response.comments;
					if (comments != null) {
						List<DynamicItem<NewsComment>> commentList = new ArrayList<DynamicItem<NewsComment>>();
						for (NewsComment comment : comments) {
							commentList.add(new DynamicItem<NewsComment>(comment, 1));
						}
						adapter.setComments(commentList);
					} else {
						adapter.setComments(null);
					}
				} else {
					adapter.setComments(null);
					Logger.log(TAG, "get comment fail " + response.getRc());
				}
			}
		}) {
			@Override
			public int[] getAcceptedCodes() {
				return new int[] { 0, 6070006 };
			}
		};

		RequestDispatcher.getInstance().send(request);
	}

	/**
	 * 获取新闻详情
	 */
	private void loadNews() {
		// On rc 0, userNews is replaced by the response. If that post is present, the adapter is
		// reset to it as a single detail item; any other outcome shows the retry view, whose
		// listener calls this method again.
		NewsDetailReq getNewsRequest = new NewsDetailReq(DynamicDetail.this, newsId, new ResponseListener<NewsDetailParser>() {

			@Override
			public void onResponse(NewsDetailParser response) {
				if (response.getRc() == 0) {
					progressBar.hideAll();
					userNews = response.userNews;
					if (userNews != null) {
						DynamicItem<UserNews> news = new DynamicItem<UserNews>(userNews, 0);
						List<DynamicItem<UserNews>> oldList = new ArrayList<DynamicItem<UserNews>>();
						oldList.add(news);
						DynamicDetail.this.adapter.setData(oldList, DynamicBaseAdapter.DATA_TYPE_DETAIL,
								0);
					} else {
						progressBar.showRetry();
					}
				} else {
					progressBar.showRetry();
				}
			}
		});
		RequestDispatcher.getInstance().send(getNewsRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for these two request codes are forwarded to Tencent.onActivityResultData, with
		// the QQ and the Qzone share listener respectively.
		if (requestCode == 10103) {
			Tencent.onActivityResultData(requestCode, resultCode, data, ToastUtil.qqShareListener);
		}
		if (requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data, ToastUtil.qzoneShareListener);
		}
	}

	/**
	 * 显示删除评论的菜单
	 */
	private void showRemoveCommentMenu(final NewsComment comment, final int pos) {
		// A one-item menu whose action hands the comment and its row position to
		// adapter.removeComment, then closes the dialog.
		final ActionDialog dialog = new ActionDialog(DynamicDetail.this);
		dialog.setType(1);
		dialog.addItem(R.string.kk_remove_comment, R.color.kk_standard_pink, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.removeComment(comment, pos);
				dialog.dismiss();
			}
		}, R.id.dynamic_list_item);
		dialog.show();
	}

	/**
	 * Share is always offered. The owner, found by comparing the UserConfig user id with the
	 * post's user id, also gets delete behind a confirmation dialog; anyone else gets report.
	 */
	private void showMoreMenu() {
		// 如果是自己的动态, 则显示删除按钮, 否则显示举报按钮.
		long currentUserId = UserConfig.getInstance().getUserId();
		boolean isOwner = (currentUserId == userNews.userId) ? true : false;

		final ActionDialog menu = new ActionDialog(DynamicDetail.this);
		menu.setType(1);
		menu.addItem(R.string.kk_room_share, R.color.kk_standard_pink, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareNews();
				menu.dismiss();
			}
		}, R.id.dynamic_list_item);
		if (isOwner) {
			menu.addItem(R.string.kk_delete, R.color.kk_ff8400, new View.OnClickListener() {

				@Override
				@SuppressLint("ResourceAsColor")
				public void onClick(View v) {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							DynamicDetail.this);
					builder.setMessage(R.string.kk_dynamic_news_dialog_delete);
					builder.setButtonTextColor(R.color.kk_custom_dialog_btn_stake_color);
					builder.setPositiveButton(R.string.kk_delete, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Built from only the context and the post id. Its parser stores the
							// post id as the "newsId" extra, which onResponse reads for command
							// 20006003 to know which post to drop.
							DeleteNewsReq deleteReq = new DeleteNewsReq(DynamicDetail.this, userNews.newsId) {
								@Override
								public BaseResponse2 createParser() {
									BaseResponse2 parser = new SimpleResponse();
									parser.putExtra("newsId", userNews.newsId);
									return parser;
								}
							};
							RequestDispatcher.getInstance().send(deleteReq);
						}
					});
					builder.setNegativeButton(R.string.kk_cancel, null);
					Dialog deleteDialog = builder.create();
					deleteDialog.show();
					menu.dismiss();
				}
			}, R.id.dynamic_list_item_delete);
		} else {
			menu.addItem(R.string.kk_user_report_title, R.color.kk_ff8400, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Guests get a login prompt instead of the report screen; the menu closes on
					// both paths.
					if (KKSettings.getInstance().isGuest()) {
						ToastUtil.showLoginPrompt(DynamicDetail.this);
						menu.dismiss();
						return;
					}
					Intent intent = new Intent(DynamicDetail.this, UserReport.class);
					intent.putExtra("com.galmeto.meshow.room.UserReport.toUserId", userNews.userId);
					intent.putExtra("com.galmeto.meshow.room.UserReport.toUserName", userNews.nickname);
					startActivity(intent);
					menu.dismiss();
				}
			}, R.id.dynamic_list_item_report);
		}

		menu.show();
	}

	/**
	 * Logged-out users are sent to UserLogin. Otherwise, unless a SharePopup is already showing, a
	 * share popup for the post opens at the bottom and shadeView is added over the layout.
	 * Dismissing the popup, through its close button or otherwise, removes the shade.
	 */
	private void shareNews() {
		// 未登录时跳转到登录界面
		if (UserConfig.getInstance().isNotLoggedIn()) {
			startActivity(new Intent(this, UserLogin.class));
		} else if (!(popup != null && popup.isShowing() && popup.getContent() instanceof SharePopup)) {
			if (userNews != null) {
				SharePopup sharePopup = new SharePopup(this, userNews, 9);
				sharePopup.setCloseListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popup.dismiss();
					}
				});

				popup.setContent(sharePopup);
				popup.setGravity(Gravity.BOTTOM);
				popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						keyboardLayout.removeView(shadeView);
					}
				});

				popup.show();
				keyboardLayout.addView(shadeView);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the registry from delivering further responses to this finished
		// activity.
		if (registerKey != null) {
			ListenerRegistry.getInstance().unregister(registerKey);
			registerKey = null;
		}
	}
}
