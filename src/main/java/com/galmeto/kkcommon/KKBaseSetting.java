/*
 * Adapts the process-wide CommonSetting object to the ICommonSetting interface. Each method passes
 * its arguments to the object in the commonSetting field and returns that object's result
 * unchanged. Before the call, every method checks that field for null: on null, writes are dropped
 * and reads return a fixed default instead of throwing. No state is kept apart from that one
 * reference, so a value set here can only be read back through the same CommonSetting object. Many
 * setters and two getters are synchronized on this wrapper, which serialises them only among
 * threads using the same KKBaseSetting instance.
 */
package com.galmeto.kkcommon;

import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.struct.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class KKBaseSetting implements ICommonSetting {

    /**
     * Read once, when each KKBaseSetting is constructed. If getInstance() later returns a
     * different object, this field still points to the first one. If it was null at that moment,
     * it stays null unless a subclass reassigns it, and every method then falls back to its
     * default.
     */
    protected CommonSetting commonSetting = CommonSetting.getInstance();

    /**
     * The lock is this wrapper's monitor. A thread calling CommonSetting directly, or through
     * another KKBaseSetting, is not held back by it.
     */
    public synchronized void setHasPassword(boolean hasPassword) {
        if (null != commonSetting) {
            commonSetting.setHasPassWord(hasPassword);
        }
    }

    @Override
    public int getVersionCode() {
        if (null != commonSetting) {
            return commonSetting.getVersionCode();
        }
        return -1;
    }

    @Override
    public void setWeixinBind(boolean bind) {
        if (null != commonSetting) {
            commonSetting.setWeixinBind(bind);
        }
    }

    @Override
    public int getOpenPlatform() {
        if (null != commonSetting) {
            return commonSetting.getOpenPlatform();
        }
        return -1;
    }

    @Override
    public void saveWeixinName(String nickName) {
        if (null != commonSetting) {
            commonSetting.saveWeixinName(nickName);
        }
    }

    public boolean hasPassword() {
        if (null != commonSetting) {
            return commonSetting.hasPassWord();
        }
        return false;
    }

    @Override
    public String getWeixinUid() {
        if (null != commonSetting) {
            return commonSetting.getWeixinUid();
        }
        return null;
    }

    @Override
    public synchronized String getUserRoomHistory() {
        if (null != commonSetting) {
            return commonSetting.getUserRoomHistory();
        }
        return null;
    }

    @Override
    public String getUP() {
        if (null != commonSetting) {
            return commonSetting.getUP();
        }
        return null;
    }

    @Override
    public synchronized void addSearchHistory(String keyWord) {
        if (null != commonSetting) {
            commonSetting.addSearchHistory(keyWord);
        }
    }

    @Override
    public synchronized void setQqBind(boolean bind) {
        if (null != commonSetting) {
            commonSetting.setQqBind(bind);
        }
    }

    @Override
    public synchronized void setFollowIds(StringBuilder followIds) {
        if (null != commonSetting) {
            commonSetting.setFollowIds(followIds);
        }
    }

    @Override
    public boolean isVisitor() {
        if (null != commonSetting) {
            return commonSetting.isVisitor();
        }

        return true;
    }

    @Override
    public boolean isWeibobind() {
        if (null != commonSetting) {
            return commonSetting.isWeibobind();
        }

        return false;
    }

    @Override
    public void setNewApkUpdateFlag(int flag) {
        if (null != commonSetting) {
            commonSetting.setNewApkUpdateFlag(flag);
        }
    }

    @Override
    public int getActorTAG() {
        if (null != commonSetting) {
            return commonSetting.getActorTAG();
        }

        return -1;
    }

    public synchronized void setNeedSetPassword(boolean need) {
        if (null != commonSetting) {
            commonSetting.setNeedSetPassWord(need);
        }
    }

    @Override
    public String getFollowIds() {
        if (null != commonSetting) {
            return commonSetting.getFollowIds();
        }
        return null;
    }

    public synchronized void clearQQData(boolean cleanOpenId) {
        if (null != commonSetting) {
            commonSetting.clearQQDate(cleanOpenId);
        }
    }

    @Override
    public String getSourceCode() {
        if (null != commonSetting) {
            return commonSetting.getSourceCode();
        }
        return null;
    }

    @Override
    public synchronized void setNickName(String nickName) {
        if (null != commonSetting) {
            commonSetting.setNickName(nickName);
        }
    }

    @Override
    public boolean getNotifyAllState() {
        if (null != commonSetting) {
            return commonSetting.getNotifyAllState();
        }

        return false;
    }

    @Override
    public boolean isMySelf(long userId) {
        if (null != commonSetting) {
            return commonSetting.isMySelf(userId);
        }

        return false;
    }

    @Override
    public long getRegisterTime() {
        if (null != commonSetting) {
            return commonSetting.getRegisterTime();
        }

        return 0;
    }

    @Override
    public boolean getNotifyTimeSwitch() {
        if (null != commonSetting) {
            return commonSetting.getNotifyTimeSwitch();
        }

        return false;
    }

    @Override
    public boolean isVisitorExcludeToken() {
        if (null != commonSetting) {
            return commonSetting.isVisitorExcludeToken();
        }

        return true;
    }

    @Override
    public int getNotifyEndH() {
        if (null != commonSetting) {
            return commonSetting.getNotifyEndH();
        }

        return -1;
    }

    @Override
    public String getWeiboUid() {
        if (null != commonSetting) {
            return commonSetting.getWeiboUid();
        }

        return null;
    }

    public boolean getDefPassword() {
        if (null != commonSetting) {
            return commonSetting.getDefPassWord();
        }

        return false;
    }

    @Override
    public int getNotifyEndM() {
        if (null != commonSetting) {
            return commonSetting.getNotifyEndM();
        }

        return -1;
    }

    @Override
    public synchronized void setPhotos(ArrayList<PhotoNode> photos) {
        if (null != commonSetting) {
            commonSetting.setPhotos(photos);
        }
    }

    @Override
    public boolean needGetAccount() {
        if (null != commonSetting) {
            return commonSetting.needGetAccount();
        }

        return false;
    }

    @Override
    public int getIpCityId() {
        if (null != commonSetting) {
            return commonSetting.getIpCityId();
        }

        return -1;
    }

    @Override
    public ArrayList<PhotoNode> getPhotos() {
        if (null != commonSetting) {
            return commonSetting.getPhotos();
        }
        return null;
    }

    @Override
    public synchronized void setAvatarUrl(String avatarUrl) {
        if (null != commonSetting) {
            commonSetting.setAvatarUrl(avatarUrl);
        }
    }

    @Override
    public int getLuckId() {
        if (null != commonSetting) {
            return commonSetting.getLuckId();
        }
        return -1;
    }

    @Override
    public boolean haveNewVersion() {
        if (null != commonSetting) {
            return commonSetting.haveNewVersion();
        }
        return false;
    }

    @Override
    public synchronized void setVip(int vip) {
        if (null != commonSetting) {
            commonSetting.setVip(vip);
        }
    }

    @Override
    public synchronized void setUid(String uid, int avatarTAG) {
        if (null != commonSetting) {
            commonSetting.setUid(uid, avatarTAG);
        }
    }

    @Override
    public String getIdentifyPhone() {
        if (null != commonSetting) {
            return commonSetting.getIdentifyPhone();
        }
        return null;
    }

    @Override
    public String getUid() {
        if (null != commonSetting) {
            return commonSetting.getUid();
        }
        return null;
    }

    @Override
    public synchronized void setLuckyId(int luckyId) {
        if (null != commonSetting) {
            commonSetting.setLuckyId(luckyId);
        }
    }

    @Override
    public synchronized void setHaveNewVersion(boolean have) {
        if (null != commonSetting) {
            commonSetting.setHaveNewVersion(have);
        }
    }

    @Override
    public String getNickName() {
        if (null != commonSetting) {
            return commonSetting.getNickName();
        }
        return null;
    }

    @Override
    public synchronized void setRefreshFlag(boolean refreshFlag) {
        if (null != commonSetting) {
            commonSetting.setRefreshFlag(refreshFlag);
        }
    }

    @Override
    public List<String> getSearchHistory() {
        if (null != commonSetting) {
            return commonSetting.getSearchHistory();
        }
        return null;
    }

    @Override
    public synchronized void setUP(String up) {
        if (null != commonSetting) {
            commonSetting.setUP(up);
        }
    }

    @Override
    public synchronized void setVersionCode(int versionCode) {
        if (null != commonSetting) {
            commonSetting.setVersionCode(versionCode);
        }
    }

    @Override
    public int getCityId() {
        if (null != commonSetting) {
            return commonSetting.getCityId();
        }
        return -1;
    }

    @Override
    public synchronized void setMoney(long money) {
        if (null != commonSetting) {
            commonSetting.setMoney(money);
        }
    }

    @Override
    public boolean isFirstLaunch() {
        if (null != commonSetting) {
            return commonSetting.isFirstLaunch();
        }
        return false;
    }

    @Override
    public synchronized void setNotifyTime(boolean isOpen, int startH, int startM, int endH, int endM) {
        if (null != commonSetting) {
            commonSetting.setNotifyTime(isOpen, startH, startM, endH, endM);
        }
    }

    @Override
    public synchronized void setUserId(long uid) {
        if (null != commonSetting) {
            commonSetting.setUserId(uid);
        }
    }

    @Override
    public boolean getNotifyActorState() {
        if (null != commonSetting) {
            return commonSetting.getNotifyActorState();
        }

        return false;
    }

    @Override
    public int getSex() {
        if (null != commonSetting) {
            return commonSetting.getSex();
        }

        return -1;
    }

    @Override
    public boolean isStealth() {
        if (null != commonSetting) {
            return commonSetting.isStealth();
        }

        return false;
    }

    @Override
    public synchronized void setSex(int sex) {
        if (null != commonSetting) {
            commonSetting.setSex(sex);
        }
    }

    @Override
    public void setNewApkVersionCode(int versionCode) {
        if (null != commonSetting) {
            commonSetting.setNewApkVersionCode(versionCode);
        }
    }

    @Override
    public synchronized void setNeedGetAccount(boolean need) {
        if (null != commonSetting) {
            commonSetting.setNeedGetAccount(need);
        }
    }

    @Override
    public synchronized void setPhoneNum(String phoneNum) {
        if (null != commonSetting) {
            commonSetting.setPhoneNum(phoneNum);
        }
    }

    @Override
    public void setLuckyIconType(int luckyIconType) {
        if (null != commonSetting) {
            commonSetting.setLuckyIconType(luckyIconType);
        }
    }

    @Override
    public boolean hasInFollows(long userId) {
        if (null != commonSetting) {
            return commonSetting.hasInFollows(userId);
        }

        return false;
    }

    @Override
    public synchronized String getToken() {
        if (null != commonSetting) {
            return commonSetting.getToken();
        }
        return null;
    }

    @Override
    public boolean isWeixinBind() {
        if (null != commonSetting) {
            return commonSetting.isWeixinBind();
        }

        return false;
    }

    @Override
    public void deleteOneHistory(int index) {
        if (null != commonSetting) {
            commonSetting.deleteOneHistory(index);
        }
    }

    @Override
    public synchronized void setStealthFirst(boolean isStealth) {
        if (null != commonSetting) {
            commonSetting.setStealthFirst(isStealth);
        }
    }

    @Override
    public void logout() {
        if (null != commonSetting) {
            commonSetting.logout();
        }
    }

    @Override
    public void setApkUrl(String newVersionURL) {
        if (null != commonSetting) {
            commonSetting.setApkUrl(newVersionURL);
        }
    }

    public synchronized void setDefPassword(boolean isDefPassword) {
        if (null != commonSetting) {
            commonSetting.setDefPassWord(isDefPassword);
        }
    }

    @Override
    public String getQqOpenId() {
        if (null != commonSetting) {
            return commonSetting.getQqOpenId();
        }

        return null;
    }

    @Override
    public int getNotifyStartM() {
        if (null != commonSetting) {
            return commonSetting.getNotifyStartM();
        }

        return -1;
    }

    @Override
    public boolean getStealthFirst() {
        if (null != commonSetting) {
            return commonSetting.getStealthFirst();
        }

        return false;
    }

    @Override
    public synchronized void setCityId(int cityCode) {
        if (null != commonSetting) {
            commonSetting.setCityId(cityCode);
        }
    }

    @Override
    public String getShowIdentifyPhone() {
        if (null != commonSetting) {
            return commonSetting.getShowIdentifyPhone();
        }

        return null;
    }

    @Override
    public synchronized void setIpCityId(int ipCityId) {
        if (null != commonSetting) {
            commonSetting.setIpCityId(ipCityId);
        }
    }

    @Override
    public String getShowPhoneNum() {
        if (null != commonSetting) {
            return commonSetting.getShowPhoneNum();
        }

        return "";
    }

    @Override
    public long getMoney() {
        if (null != commonSetting) {
            return commonSetting.getMoney();
        }

        return -1;
    }

    @Override
    public String getPhoneNum() {
        if (null != commonSetting) {
            return commonSetting.getPhoneNum();
        }

        return "";
    }

    @Override
    public synchronized void setShowPhoneNum(String showPhoneNum) {
        if (null != commonSetting) {
            commonSetting.setShowPhoneNum(showPhoneNum);
        }
    }

    @Override
    public synchronized void clearUserRoomHistory() {
        if (null != commonSetting) {
            commonSetting.clearUserRoomHistory();
        }
    }

    @Override
    public void clearHistory() {
        if (null != commonSetting) {
            commonSetting.clearHistory();
        }
    }

    public boolean getNeedSetPassword() {
        if (null != commonSetting) {
            return commonSetting.getNeedSetPassWord();
        }
        return false;
    }

    @Override
    public String getQQToken() {
        if (null != commonSetting) {
            return commonSetting.getQQToken();
        }

        return null;
    }

    @Override
    public boolean canStealth() {
        if (null != commonSetting) {
            return commonSetting.canStealth();
        }

        return false;
    }

    @Override
    public boolean getNotifyFollowState() {
        if (null != commonSetting) {
            return commonSetting.getNotifyFollowState();
        }

        return false;
    }

    public boolean isQQBind() {
        if (null != commonSetting) {
            return commonSetting.isQQbind();
        }

        return false;
    }

    @Override
    public synchronized void setLuckyNewIdType(int type) {
        if (null != commonSetting) {
            commonSetting.setLuckyNewIdType(type);
        }
    }

    @Override
    public boolean hasSendPhoneInfo() {
        if (null != commonSetting) {
            return commonSetting.hasSendPhoneInfo();
        }

        return false;
    }

    @Override
    public long getUserId() {
        if (null != commonSetting) {
            return commonSetting.getUserId();
        }

        return -1;
    }

    @Override
    public boolean getNotifyFriendState() {
        if (null != commonSetting) {
            return commonSetting.getNotifyFriendState();
        }

        return false;
    }

    /**
     * The flag is passed through as is, and the call is unsynchronized, unlike the QQ clear method
     * above.
     */
    public void clearPhoneData(boolean onlyCloseWhisper) {
        if (null != commonSetting) {
            commonSetting.clearPhoneDate(onlyCloseWhisper);
        }
    }

    @Override
    public int getNotifyStartH() {
        if (null != commonSetting) {
            return commonSetting.getNotifyStartH();
        }

        return -1;
    }

    @Override
    public void clearPushSetting() {
        if (null != commonSetting) {
            commonSetting.clearPushSetting();
        }
    }

    @Override
    public String getNewVersionName() {
        if (null != commonSetting) {
            return commonSetting.getNewVersionName();
        }

        return null;
    }

    @Override
    public synchronized void setWhisper(boolean friend, boolean fan, boolean room, boolean stranger) {
        if (null != commonSetting) {
            commonSetting.setWhisper(friend, fan, room, stranger);
        }
    }

    @Override
    public String getWeChatUnionId() {
        if (null != commonSetting) {
            return commonSetting.getWeChatUnionId();
        }

        return null;
    }

    public void clearWeiboData(boolean cleanUId) {
        if (null != commonSetting) {
            commonSetting.clearWeiboDate(cleanUId);
        }
    }

    @Override
    public void onPhoneInfoSended(boolean isStealth) {
        // Forwards the stealth flag given at send time. hasSendPhoneInfo reads the related state
        // back and is false when there is no backing store.
        if (null != commonSetting) {
            commonSetting.onPhoneInfoSended(isStealth);
        }
    }

    public void clearWeixinData(boolean cleanUId) {
        if (null != commonSetting) {
            commonSetting.clearWeixinDate(cleanUId);
        }
    }

    @Override
    public void saveMyProfile(NameCardInfo userProfile) {
        if (null != commonSetting) {
            commonSetting.saveMyProfile(userProfile);
        }
    }

    @Override
    public synchronized void saveQQName(String nickName) {
        if (null != commonSetting) {
            commonSetting.saveQQName(nickName);
        }
    }

    @Override
    public synchronized void setIsFirstLaunch(boolean isFirstLaunch) {
        if (null != commonSetting) {
            commonSetting.setIsFirstLaunch(isFirstLaunch);
        }
    }

    @Override
    public synchronized void setUserDynamic(UserProfile dynamic) {
        if (null != commonSetting) {
            commonSetting.setUserDynamic(dynamic);
        }
    }

    @Override
    public synchronized void setLoginType( int loginType) {
        if (null != commonSetting) {
            commonSetting.setLoginType(loginType);
        }
    }

    @Override
    public synchronized void saveWeiboName(String nickName) {
        if (null != commonSetting) {
            commonSetting.saveWeiboName(nickName);
        }
    }

    @Override
    public NameCardInfo getUserProfile() {
        if (null != commonSetting) {
            return commonSetting.getUserProfile();
        }

        return null;
    }

    @Override
    public synchronized void setWeiboBind(boolean bind) {
        if (null != commonSetting) {
            commonSetting.setWeiboBind(bind);
        }
    }

}
