/*
 * Fetches the fan nameplate setup a user is wearing from the HTTP_SERVER_SG host at
 * /fanApi/kkFanClub/getWearFanNameplateConf. The reply is read into a NameplateInfoData, and error
 * handling is the base set plus the fan group errors from ErrorFactoryV2.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.NameplateInfoData;

public class GetWearFanNameplateReq extends HttpTaskV2ErrorToast<ObjectValueParser<NameplateInfoData>> {

  @Override
  public int getRequestFlags() {
    return HttpTaskV2.NormalParam.userIdFlags;
  }

  @Override
  public ObjectValueParser<NameplateInfoData> createParser() {
    // The empty braces create an anonymous subclass, which keeps NameplateInfoData in its generic
    // superclass signature at runtime.
    return new ObjectValueParser<NameplateInfoData>() {
    };
  }

  @Override
  public void buildErrors(HttpTask.ErrorBuilder builder) {
    // Base errors are added first, then the fan group ones, so both sets end up in the same
    // builder.
    super.buildErrors(builder);
    ErrorFactoryV2.addFansGroupErrors(builder);
  }

  @Override
  protected String getServerUrl() {
    return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
  }

  @Override
  protected String getOverrideDesc() {
    return "/fanApi/kkFanClub/getWearFanNameplateConf";
  }

  @Override
  public boolean isDebugOnly() {
    return true;
  }

}
