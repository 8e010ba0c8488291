/*
 * Lists the saved accounts from AccountDBManager and lets the user switch to one, delete one or
 * add a new one. onCreate registers for http messages, wires MyAdapter's callbacks and reads the
 * list. Tapping a row stores it in pendingAccount and starts a login, a long press asks to delete
 * the row, and the add row opens the default login page. onResume records the logged-in user id;
 * when the -65501 message arrives, onResponse compares against that id to decide whether the
 * switch took effect and the page can close. A -65420 message re-reads the list and starts a
 * relogin flow chosen by the failed account's loginType, and resuming while pendingAccount is
 * still set abandons the switch and logs currentAccount in again.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.login.LoginManager;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.openplatform.AccountDBManager;

import java.util.ArrayList;
import java.util.Iterator;

public class ChangeAccountActivity extends BaseActivity implements IHttpCallback {
    private IRecyclerView recyclerView;
    private MyAdapter adapter;

    private CustomProgressDialog progressDialog;
    /**
     * Key returned by the HttpMessageDump registration in onCreate; onDestroy unregisters with it,
     * so the two calls stay paired.
     */
    private String dumpId;

    /**
     * Row of the logged-in user as of the last refresh; it keeps its old value when a refresh
     * finds no match, and stays null if no match was ever found.
     */
    private AccountDB.Account currentAccount;

    /**
     * Account a switch was started for; set in onItemSwitch and cleared either when onResponse
     * sees the user id change or when onResume abandons the switch.
     */
    private AccountDB.Account pendingAccount;
    /**
     * onResume 时记录的用户 id, 用于判断账号是否已切换
     */
    private long resumeUserId;

    public ChangeAccountActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_accounts);
        // Registered before the list loads, so responses to logins started from this page reach
        // onResponse.
        dumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        title(R.string.kk_change_account);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before refreshAccounts runs at the end of onCreate, because
        // loadAccountList hands its list straight to it.
        adapter = new MyAdapter(this);
        recyclerView.setIAdapter(adapter);
        adapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemRemove(int position) {
                AccountDB.Account acc = adapter.getAccount(position);
                // 当前账号不可删
                if (MeshowSetting.getInstance().getUserId() == acc.userId)
                    return;
                KKDialog dialog = new KKDialog.Builder(ChangeAccountActivity.this)
                        .setSubMessageRes(R.string.kk_account_change_delete)
                        .setFirstButtonRes(R.string.kk_confirm, dialog1 -> deleteAccount(acc, dialog1))
                        .create2();
                dialog.show();
            }

            @Override
            public void onAddClick() {
                Util.startLoginDefault(ChangeAccountActivity.this);
            }

            @Override
            public void onItemSwitch(int position) {
                AccountDB.Account acc = adapter.getAccount(position);
                if (MeshowSetting.getInstance().getUserId() == acc.userId) {
                    return;
                }

                // The dialog is dismissed by either handled branch of onResponse, or by the back
                // key since it is cancelable.
                showProgress();
                pendingAccount = acc;
                loginWithAccount(pendingAccount);
            }

            // Deletes from the store, then reloads with that id so the freshly read list also
            // drops the entry; this mode leaves currentAccount untouched.
            private void deleteAccount(AccountDB.Account acc, KKDialog dialog) {
                AccountDBManager.getInstance().deleteAccount(acc.userId);
                loadAccountList(acc.userId);
            }

        });
        refreshAccounts();
    }

    /**
     * With removeUserId > 0 the first entry with that id is removed; otherwise the first entry
     * matching the logged-in user becomes currentAccount. The loop breaks at the first match, and
     * the adapter then appends its add or limit row. Example: stored ids [5, 9], logged-in id 9,
     * removeUserId 0: entry 5 is skipped, entry 9 becomes currentAccount, and the adapter shows
     * [5, 9, add row].
     */
    private void loadAccountList(long removeUserId) {
        ArrayList<AccountDB.Account> accounts = AccountDBManager.getInstance().getAccounts();
        Iterator<AccountDB.Account> iterator = accounts.iterator();
        while(iterator.hasNext()) {
            AccountDB.Account acc = iterator.next();
            // Zero or negative values select refresh mode, so an account with such an id can never
            // be removed through this path.
            if (removeUserId > 0) {
                if (removeUserId != acc.userId)
                    continue;
                iterator.remove();
            } else {
                if (acc.userId != MeshowSetting.getInstance().getUserId())
                    continue;
                currentAccount = acc;
            }
            break;
        }
        adapter.setAccounts(accounts);
    }

    private void refreshAccounts() {
        // 重新读取账号列表并记录当前账号
        loadAccountList(0L);
    }

    private void loginWithAccount(AccountDB.Account acc) {
        com.galmeto.kkcommon.Global.isLowEnd = false;
        // A null account, such as a currentAccount that was never found, starts no login at all.
        KKNullCheck.ifNotNull(acc, account -> {
            MeshowUtilActionEvent.insertFilteredParams("713", "71301", String.valueOf(account.userId));
            // Negative types log in with the saved credential string in up; the others pass uuid,
            // unionid and sessionId to loginAndReport.
            if (account.loginType < 0) {
                LoginManager.getInstance().loginWithSavedAccount(account.up, account.loginType);
            } else {
                LoginManager.getInstance().loginAndReport(account.loginType, account.uuid, account.unionid, account.sessionId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpMessageDump.getInstance().unregisterCallbackAsync(dumpId);
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        if (parser instanceof AppMsgParser) {
            if (parser.getExpectedCode() == -65501) {
                dismissProgress();
                // If the id still equals the one recorded in onResume, only the progress dialog
                // goes away and the page stays open.
                if (CommonSetting.getInstance().getUserId() != resumeUserId) {
                    // 账号已切换: 记录新的当前账号并关闭页面
                    currentAccount = pendingAccount;
                    pendingAccount = null;
                    // Re-reading may replace currentAccount with the stored row matching
                    // MeshowSetting's user id before finish closes the page.
                    refreshAccounts();
                    finish();
                    Util.showToast(R.string.kk_login_twice);
                }
            } else if (parser.getExpectedCode() == -65420) {
                dismissProgress();

                // The failure is ignored unless this page is the top activity, so no relogin
                // prompt is raised from behind another screen.
                if(!KKCommonApplication.getInstance().isTopActivity(this)){
                    return;
                }

                AppMsgParser appParser = (AppMsgParser) parser;

                // When the flag is set, handling ends with only the progress dismissed and the
                // list not re-read.
                if (appParser.isFlag()) {
                    return;
                }
                // 登录失败
                AccountDB.Account failedAccount = pendingAccount != null ? pendingAccount : currentAccount;
                Log.logNetwork("hsw", "last login fail type = " + (failedAccount == null ? "none" : failedAccount.loginType));
                refreshAccounts();
                if (failedAccount == null || Util.isLoginBlackShowing())
                    return;

                // Types without a case, such as 0 or -1, get no prompt; -2, -3 and -4 share one
                // handler.
                switch (failedAccount.loginType) {
                    case 1:
                        Util.reloginForLoginType1(this, Global.startTime);
                        break;
                    case 2:
                        Util.reloginForLoginType2(this, Global.startTime);
                        break;
                    case 23:
                        Util.reloginForLoginType23(this, Global.startTime);
                        break;
                    case 20:
                        Util.reloginForLoginType20(this, Global.startTime);
                        break;
                    case -3:
                    case -4:
                    case -2:
                        Util.reloginForNegativeLoginType(this, Global.startTime);
                        break;
                    case -5:
                        Util.reloginForLoginTypeMinus5(this, Global.startTime);
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseActivityCallback.pageId = "144";
        // Taken on every resume, so onResponse compares against the user who was logged in when
        // the page last came to the front.
        resumeUserId = CommonSetting.getInstance().getUserId();
        if (pendingAccount != null) {
            // 切换未完成, 重新登录当前账号
            pendingAccount = null;
            loginWithAccount(currentAccount);
        }
    }

    public void showProgress() {
        // Any earlier dialog is dismissed first so only the latest one is referenced; the back key
        // cancels it, but touches outside do not.
        dismissProgress();
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getString(R.string.kk_loading_initdata));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void dismissProgress() {
        // The reference is kept after dismissal; the next showProgress replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Holds account rows plus at most one trailing extra row, and uses each entry's loginType as
     * its view type. Real rows therefore share MyViewHolder unless their type equals one of the
     * two extra-row values.
     */
    public static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private ArrayList<AccountDB.Account> accounts;
        private OnItemClickListener itemClickListener;

        public MyAdapter(Context context) {
            this.context = context;
            accounts = new ArrayList<>();
        }

        /**
         * Keeps and appends to the passed list itself. Under 10 entries an add row (type -7758258)
         * is appended, at exactly 10 a limit row (type -7758259), and above 10 none. Example: 3
         * accounts give 4 items, the last being the add row; 10 accounts give 11 items.
         */
        public void setAccounts(ArrayList<AccountDB.Account> accounts) {
            this.accounts = accounts;
            if (accounts.size() < 10) {
                // 添加账号入口
                AccountDB.Account addAcc = new AccountDB.Account();
                addAcc.loginType = -7758258;
                this.accounts.add(addAcc);
            } else if (this.accounts.size() == 10){
                // 账号数已达上限
                AccountDB.Account addAcc = new AccountDB.Account();
                addAcc.loginType = -7758259;
                this.accounts.add(addAcc);
            }
            // A full refresh rebinds every visible row, so the positions captured by the click
            // lambdas match the new list.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (accounts == null)
                return 0;
            return accounts.size();
        }

        @Override
        public int getItemViewType(int position) {
            return accounts.get(position).loginType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MyViewHolder) {
                MyViewHolder realHolder = (MyViewHolder) holder;
                realHolder.currentMarkView.setVisibility(View.GONE);
                AccountDB.Account acc = accounts.get(position);
                // If the avatar fails to load, the gender icon for acc.sex is shown instead.
                GlideUtil.loadWithWrap(realHolder.avatarView, acc.avatar, null, it -> it.error(ResourceUtil.getGenderIconRes(acc.sex)));
                realHolder.nameView.setText(acc.userName);
                realHolder.idView.setText("ID " + acc.userId);
                realHolder.currentMarkView.setVisibility(CommonSetting.getInstance().getUserId() == acc.userId ? View.VISIBLE : View.GONE);

                // Only account rows wire switch and long-press removal, so those callbacks never
                // receive the position of the add or limit row.
                realHolder.contentView.setOnClickListener(view -> handleItemClick(position, view));
                realHolder.contentView.setOnLongClickListener(view -> handleItemLongClick(position, view));
            }  else if (holder instanceof AddViewHolder) {
                AddViewHolder viewHolder = (AddViewHolder) holder;
                viewHolder.addView.setOnClickListener(view -> {
                    handleAddClick(view);
                });
            }
        }

        private void handleItemClick(int position, View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemSwitch(position);
            }
        }

        /**
         * Consumes the long press only when a listener is set, letting it propagate otherwise.
         */
        private boolean handleItemLongClick(int pos, View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemRemove(pos);
                return true;
            }
            return false;
        }

        private void handleAddClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onAddClick();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // These values must match those assigned in setAccounts; any other type, meaning any
            // real account, inflates the account row.
            if (viewType == -7758258) {
                View view = LayoutInflater.from(context).inflate(R.layout.kk_account_change_add_item, parent, false);
                return new AddViewHolder(view);
            }
            if (viewType == -7758259) {
                View view = LayoutInflater.from(context).inflate(R.layout.kk_account_switch_max, parent, false);
                // The limit row takes no clicks, so a plain anonymous holder is enough and
                // onBindViewHolder binds nothing for it.
                return new RecyclerView.ViewHolder(view) {};
            }
            View view = LayoutInflater.from(context).inflate(R.layout.kk_account_change_item, parent, false);
            return new MyViewHolder(view);
        }


        public void setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        public interface OnItemClickListener {
            void onItemRemove(int position);
            void onAddClick();
            void onItemSwitch(int position);
        }

        public AccountDB.Account getAccount(int position) {
            // There is no bounds check; an out-of-range position throws.
            return accounts.get(position);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView idView;
        ImageView currentMarkView;

        MyViewHolder(View view) {
            super(view);
            // The whole clickable row is the view with id button; both the click and long-click
            // listeners attach to it.
            contentView = view.findViewById(R.id.button);
            avatarView = view.findViewById(R.id.avatar);
            nameView = view.findViewById(R.id.name);
            idView = view.findViewById(R.id.id);
            currentMarkView = view.findViewById(R.id.current_mark);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        View addView;

        public AddViewHolder(View view) {
            super(view);
            addView = view.findViewById(R.id.button);
        }
    }
}
