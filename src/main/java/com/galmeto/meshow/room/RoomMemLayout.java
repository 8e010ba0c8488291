/*
 * Room member list panel backed by MemberAdapter. fetchMembers sends a member-list request through
 * the MessageManager and sets isUpdating; addMembers takes the resulting page, merges it into
 * members and clears isUpdating. In between, the guest and user in/out handlers adjust
 * totalMembers, offset and members, but they are dropped while isUpdating is set. Every path
 * recomputes tempItemCount and posts MSG_REFRESH_LIST to the MemberHandler, with at most one
 * queued at a time. initViews must run first because it creates members and the handler, and
 * shared state is guarded by lock.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.net.socket.MessageUtil;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class RoomMemLayout extends RelativeLayout {
	private ListView listView;
	MessageManager requester;
	private final String tag = "RoomMemLayout";
	private Context context;
	MemberAdapter memberAdapter;
	MemberListener memberListener;
	/**
	 * The "what" value of the coalesced list-refresh message; the other codes posted to this
	 * handler, 1798 and 1800, are bare numbers.
	 */
	private final int MSG_REFRESH_LIST = 1;
	OnClickListener itemClickListener;
	
	public RoomMemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		lock = new Object();
	}
	
	ProgressBar progressBar;
	long roomId;
	
	public final void fetchMembers(int start) {
		// Posts 1800 if the adapter already holds members, otherwise 1798, before the request goes
		// out.
		if (memberAdapter.getMemberCount() > 0) {
			Message msg = handler.obtainMessage(1800);
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(1798);
			handler.sendMessage(msg);
		}
		synchronized (lock) {
			Logger.debug(tag, "==>getMemList");
			if (this.requester != null) {
				// isUpdating is raised only when a requester is set; without one nothing is sent
				// and events keep being applied.
				this.isUpdating = true;
				// requestState 0 makes the next nonempty reply replace the current list rather
				// than append to it.
				this.requestState = 0;
				String reqStr = MessageUtil.buildMemberListRequest(0, start);
				this.requester.sendMessage(reqStr);
			}
		}
	}
	
	/**
	 * Guest events change only the counts, never the members list.
	 */
	public final void handleGuestIn(int totalMemberCount, int gettedMemberCount) {
		if (this.isUpdating)
			return;
		synchronized (lock) {
			this.totalMembers = totalMemberCount;
			this.offset = gettedMemberCount;
			int nowMemSize = members.size();
			Logger.info(tag, ">>>onGuestIn:nowMemSize = " + nowMemSize + "  "
					+ this.offset + "/" + this.totalMembers);
			// Row-count rule shared by every update: expected = totalMembers - offset. With total
			// 50 and offset 10, 30 members give 31 rows and 40 members give 41 rows because offset
			// > 0; with offset 0, 40 of 40 give 40 rows.
			int expectLoadedCount = (this.totalMembers - this.offset);
			if (nowMemSize < expectLoadedCount)
				tempItemCount = nowMemSize + 1;
			else if (nowMemSize == expectLoadedCount) {
				Logger.debug(tag, "all members is loaded:" + nowMemSize);
				if (this.offset > 0)
					tempItemCount = nowMemSize + 1;
				else
					tempItemCount = nowMemSize;
			} else
				Logger.warn(tag, "!!!onGuestIn, gettedMemberCount="
						+ nowMemSize + " > totalMemberCount="
						+ expectLoadedCount);
			Logger.debug(tag, "onGuestIn,set mTempItemCount = " + tempItemCount);
			// If a refresh is already pending, no second one is queued; the pending message covers
			// this update too.
			if (!handler.hasMessages(MSG_REFRESH_LIST)) {
				handler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
			} else
				Logger.warn(tag, "mHandler hasMessages:MSG_REFRESH_LIST");
		}
	}
	
	public final void setRoomId(long id){
		roomId = id;
	}
	
	public final void setItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}
	
	public final void setRequester(MessageManager requester) {
		this.requester = requester;
	}

	/**
	 * A null user is ignored; a user not in the list still updates the counts but posts no
	 * refresh.
	 */
	public final void handleUserOut(ChatTarget user, int totalMemberCount,
			int gettedMemberCount) {
		if (user == null)
			return;
		if (this.isUpdating)
			return;
		synchronized (lock) {
			Logger.info(tag, ">>>onUserOut:" + user.nickname + " "
					+ gettedMemberCount + "/" + totalMemberCount);
			this.totalMembers = totalMemberCount;
			this.offset = gettedMemberCount;
			if (this.members.contains(user)) {
				this.members.remove(user);
				int nowMemSize = members.size();
				int expectLoadedCount = this.totalMembers - this.offset;
				if (nowMemSize < expectLoadedCount)
					tempItemCount = nowMemSize + 1;
				else if (nowMemSize == expectLoadedCount) {
					Logger.debug(tag, "all members is loaded:"
							+ nowMemSize);
					if (this.offset > 0)
						tempItemCount = nowMemSize + 1;
					else
						tempItemCount = nowMemSize;
				} else {
					Logger.warn(tag, "!!!onUserOut, gettedMemberCount="
							+ nowMemSize + " > totalMemberCount="
							+ expectLoadedCount);
					// When members exceeds the expected count, user events show one extra row and
					// raise totalMembers to fit: 41 members with offset 10 and total 50 give 42
					// rows and a total of 51.
					tempItemCount = (nowMemSize + 1);
					this.totalMembers = nowMemSize
							+ this.offset;
				}
				// The removed member was the adapter's selection, so the selection is cleared.
				if (user.equals(this.memberAdapter.selectedMember)) {
					this.memberAdapter.clearSelection();
				}
				Logger.debug(tag, "onUserOut,set mTempItemCount = " + tempItemCount);
				if (!handler.hasMessages(MSG_REFRESH_LIST)) {
					handler.obtainMessage(MSG_REFRESH_LIST)
							.sendToTarget();
				} else
					Logger.warn(tag, "mHandler hasMessages:MSG_REFRESH_LIST");
			} else
				Logger.warn(tag, "the user out is out of list->" + user.nickname);

		}
	}

	
	public final void handleUserIn(ChatTarget inUser, int inIndex,
			int totalMemberCount, int gettedMemberCount) {
		if (this.isUpdating)
			return;
		synchronized (lock) {
			Logger.info(tag, ">>>onUserIn->" + inIndex + ":"
					+ inUser.nickname + " " + gettedMemberCount
					+ "/" + totalMemberCount);
			int curMemSize = this.members.size();
			this.totalMembers = totalMemberCount;
			this.offset = gettedMemberCount;
			Logger.verbose(tag, "curMemSize="
					+ curMemSize + ",mTempItemCount="
					+ tempItemCount);
			// The insertion index must lie in 0..size; out of range returns with the counts
			// already updated and no refresh.
			if ((inIndex < 0) || (inIndex > curMemSize)) {
				Logger.warn(tag,
						"onUserIn : mMembers= " + curMemSize
								+ " but userIn at idx:" + inIndex);
				return;
			}
			// A user already present by equals is not added again, but the counts are still
			// recomputed and a refresh is posted.
			if (!this.members.contains(inUser))
				this.members.add(inIndex, inUser);
			else
				Logger.warn(tag,
						"onUserIn but mTempMembers has contains:"
								+ inUser);

			curMemSize = this.members.size();
			Logger.verbose(tag, "after addUser,memSize="
					+ curMemSize + "  " + this.offset + "/"
					+ this.totalMembers);
			int expectLoadedCount = this.totalMembers - this.offset;
			if (curMemSize < expectLoadedCount)
				tempItemCount = curMemSize + 1;
			else if (curMemSize == expectLoadedCount) {
				Logger.debug(tag, "all members is loaded:"
						+ curMemSize);
				if (this.offset > 0)
					tempItemCount = curMemSize + 1;
				else
					tempItemCount = curMemSize;
			} else {
				Logger.warn(tag, "!!!onUserIn, gettedMemberCount="
								+ curMemSize + " > totalMemberCount="
								+ expectLoadedCount);
				tempItemCount = (curMemSize + 1);
				this.totalMembers = curMemSize
						+ this.offset;
			}

			Logger.debug(tag, "onUserIn,set mTempItemCount = " + tempItemCount);
			if (!handler.hasMessages(MSG_REFRESH_LIST)) {
				handler.obtainMessage(MSG_REFRESH_LIST)
						.sendToTarget();
			} else
				Logger.warn(tag, "mHandler hasMessages:MSG_REFRESH_LIST");
		}
	}
	
	private Handler handler;
	
	public final void setMemberListener(MemberListener memListener) {
		this.memberListener = memListener;
	}
	

	/**
	 * Handles the reply to fetchMembers.
	 */
	public final void addMembers(ArrayList members, int total, int offset) {
		synchronized (lock) {
			Message msg = handler.obtainMessage(1800);
			handler.sendMessage(msg);

			// Clearing this lets the event handlers apply updates again.
			this.isUpdating = false;
			if (members != null)
				Logger.info(tag, ">>>addMembers:" + members.size()
						+ "  " + offset + "/" + total);

			if ((members == null) || (members.size() == 0)) {
				Logger.warn(tag, "nima,no mems data");

				// An empty page with unchanged counts returns here without a refresh; with changed
				// counts it goes on to recompute and refresh.
				if ((this.totalMembers == total) && (this.offset == offset))
					return;
			}

			this.totalMembers = total;
			this.offset = offset;
			Logger.verbose(tag, "begin add member:" + this.members.size()
					+ " + " + (members == null ? 0 : members.size()));

			if ((members != null) && (members.size() > 0)) {

				if (this.requestState == 0) {
					this.members.clear();
				}
				this.requestState = 0;
				int c = members.size();
				ArrayList memCache = new ArrayList(members);
				for (int i = 0; i < c; i++) {
					ChatTarget member = (ChatTarget) memCache.get(i);
					// Duplicates by equals are skipped and logged, so overlapping pages add each
					// member once.
					if (!this.members.contains(member))
						this.members.add(member);
					else
						Logger.warn(tag,
								"addMembers,but duplicate RoomMember:" + member);

				}

			}
			int curMemSize = this.members.size();
			Logger.verbose(tag, "after memberAdded:" + curMemSize
					+ "  " + this.offset + "/" + this.totalMembers);
			int expectLoadedCount = this.totalMembers - this.offset;
			
			if (curMemSize < expectLoadedCount)
				tempItemCount = curMemSize + 1;
			else if (curMemSize == expectLoadedCount) {
				Logger.debug(tag, "all members is loaded:"
						+ curMemSize);
				if (this.offset > 0)
					tempItemCount = curMemSize + 1;
				else
					tempItemCount = curMemSize;
			} else {
				
				// Unlike the user events, an over-count here leaves tempItemCount at its previous
				// value.
				Logger.warn(tag, "!!!addMembers, gettedMemberCount="
								+ curMemSize + " > totalMemberCount="
								+ expectLoadedCount);
			}

			Logger.debug(tag, "addMembers,set mTempItemCount = " + tempItemCount);
			this.needRefresh = false;
			if (!handler.hasMessages(MSG_REFRESH_LIST)) {
				handler.obtainMessage(MSG_REFRESH_LIST)
						.sendToTarget();
			} else
				Logger.warn(tag, "mHandler hasMessages:MSG_REFRESH_LIST");
			
		}
	}

	/**
	 * Only the first call looks up views, creates or resets the adapter, attaches it, and creates
	 * the list and handler; every call removes pending messages with what 0.
	 */
	public final void initViews() {
		if (listView == null) {
			listView = (ListView) findViewById(IdRes.memberListView);
			progressBar = (ProgressBar) findViewById(IdRes.memberProgress);
			if(memberAdapter == null)
				memberAdapter = new MemberAdapter(this, listView, context);
			else
				memberAdapter.reset();
			if(listView.getAdapter() == null)
				listView.setAdapter(memberAdapter);
			members = new ArrayList();
			handler = new MemberHandler(this);
		}
		handler.removeMessages(0);
	}
	
	/**
	 * Mirrors handleGuestIn: only the counts change before the row count is recomputed.
	 */
	public final void handleGuestOut(int totalMemberCount, int gettedMemberCount) {
		if (this.isUpdating)
			return;
		synchronized (lock) {
			this.totalMembers = totalMemberCount;
			this.offset = gettedMemberCount;
			int nowMemSize = members.size();
			Logger.info(tag, ">>>onGuestOut:nowMemSize = " + nowMemSize + "  "
					+ this.offset + "/" + this.totalMembers);
			int expectLoadedCount = (this.totalMembers - this.offset);
			if (nowMemSize < expectLoadedCount)
				tempItemCount = nowMemSize + 1;
			else if (nowMemSize == expectLoadedCount) {
				Logger.debug(tag, "all members is loaded:" + nowMemSize);
				if (this.offset > 0)
					tempItemCount = nowMemSize + 1;
				else
					tempItemCount = nowMemSize;
			} else
				Logger.warn(tag, "!!!onGuestOut, gettedMemberCount="
						+ nowMemSize + " > totalMemberCount="
						+ expectLoadedCount);
			Logger.debug(tag, "onGuestOut,set mTempItemCount = " + tempItemCount);
			if (!handler.hasMessages(MSG_REFRESH_LIST)) {
				handler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
			} else
				Logger.warn(tag, "mHandler hasMessages:MSG_REFRESH_LIST");
		}
	}
	
	
	boolean needRefresh;
	/**
	 * Set from fetchMembers until addMembers; the event handlers check it before taking the lock.
	 */
	public boolean isUpdating;
	int offset, totalMembers;
	ArrayList members;
	/**
	 * Rows the list should show, derived from members and the counts; it can be one more than
	 * members.size().
	 */
	int tempItemCount;

	final Object lock;
	int requestState = 0;
	
	/**
	 * Resets the counts, list and adapter state, detaches the adapter, drops pending refreshes and
	 * removes all child views. The inner synchronized on the same lock is re-entrant, so it does
	 * not block.
	 */
	public final void release() {
		synchronized (lock) {
			Logger.debug(tag, "==>onActivityDestroy");

			this.memberListener = null;
			this.isUpdating = false;
			synchronized (lock) {
				Logger.debug(tag, "==>onActivityPaused");
				this.offset = 0;
				this.totalMembers = 0;
				this.members.clear();
				this.tempItemCount = 0;
				this.needRefresh = false;
				if(this.memberAdapter != null)
					this.memberAdapter.reset();
			}
			if (listView != null)
				listView.setAdapter(null);
			if(handler != null)
				handler.removeMessages(MSG_REFRESH_LIST);
			removeAllViews();
		}
	}
}
