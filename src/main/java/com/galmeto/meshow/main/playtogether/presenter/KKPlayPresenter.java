/*
 * Builds the game list for a play view. A season response can insert a synthetic season entry into
 * games. arrangeGames then puts open games first, pairs adjacent closed ones and fills
 * sortedGames, which the callback hands to the view. Banner responses go straight to the view.
 * Both nested callbacks reach the presenter through a field that must be set before a response
 * arrives.
 */
package com.galmeto.meshow.main.playtogether.presenter;

import com.galmeto.kkcommon.sns.http.parser.BannerListParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.CurrentSeasonInfo;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.main.playtogether.view.KKPlayView;
import com.galmeto.meshow.struct.GameBean;

import java.util.ArrayList;
import java.util.Collections;

public class KKPlayPresenter extends BasePresenter<KKPlayView> {

  private ArrayList<GameBean> games = new ArrayList<>();

  ArrayList<GameBean> sortedGames = new ArrayList<>();

  /**
   * 排列游戏列表：已上线游戏靠前，未上线游戏靠后并两两配对
   */
  final void arrangeGames() {
    // The comparator only separates open from closed, and Collections.sort is stable, so the order
    // within each group is kept.
    Collections.sort(this.games, (o1, o2) -> {
      if (o1.isOpen() ^ o2.isOpen()) {
        return o1.isOpen() ? -1 : 1;
      } else {
        return 0;
      }
    });

    for (int i = 0; i < games.size(); i++) {
      GameBean gameBean = games.get(i);

      if (gameBean.isOpen()) {
        // 已上线状态直接加入
        sortedGames.add(gameBean);
      } else {
        // 未上线状态，与下一遇到的未上线状态配为一对。
        if ((i + 1) < games.size()) {
          GameBean tempGame = games.get(i + 1);
          if (!tempGame.isOpen()) {
            // The following closed game is attached to this one and skipped by i++, so only the
            // first of each pair enters sortedGames; e.g. [open A, closed B, closed C, closed D]
            // gives [A, B with parent C, D].
            gameBean.setParent(tempGame);
            sortedGames.add(gameBean);
            i++;
          } else {
            // 为奇数状态，只有自己
            sortedGames.add(gameBean);
          }
        } else {
          // 为奇数状态，只有自己
          sortedGames.add(gameBean);
        }
      }
    }

  }

  final void addCurrentSeason(CurrentSeasonInfo currentSeasonInfo) {
    GameBean game = new GameBean();
    game.setPrice(-1L);
    game.setSelected(true);
    game.setTitle(currentSeasonInfo.title);
    game.setDescription(currentSeasonInfo.subTitle);
    game.setViewCount(currentSeasonInfo.goldPool);
    String imgUrl = currentSeasonInfo.pathPrefix + currentSeasonInfo.title_poster;
    game.setIcon(imgUrl);
    game.setOpen(currentSeasonInfo.isTop);
    game.setName(String.valueOf(currentSeasonInfo.goldPool));

    // position is one-based; e.g. position 3 with five games inserts at index 2, while position 1
    // or less, or an index that reaches games.size(), puts the entry first.
    int index = currentSeasonInfo.position - 1;
    if (index <= 0 ) {
      games.add(0, game);
    } else if (index < games.size()) {
      games.add(index, game);
    } else if (index >= games.size()) {
      games.add(0, game);
    }
  }

  static class BannerListCallback implements IHttpCallback<BannerListParser> {

    KKPlayPresenter presenter;

    @Override
    public void onResponse(BannerListParser bannerListParser) throws Exception {
      // A nonzero result code shows nothing; null or empty banners still give the view an empty
      // list.
      if (bannerListParser.getResultCode() == 0) {
        ArrayList<ActivityInfo> activityInfos = bannerListParser.banners;
        if (activityInfos != null && activityInfos.size() > 0) {
          presenter.getView().showActivityList(activityInfos);
        } else {
          presenter.getView().showActivityList(new ArrayList<>());
        }
      }
    }
  }

  static class CurrentSeasonCallback implements IHttpCallback<ObjectValueParser<CurrentSeasonInfo>> {

    KKPlayPresenter presenter;

    @Override
    public void onResponse(ObjectValueParser<CurrentSeasonInfo> parser) throws Exception {
      CurrentSeasonInfo currentSeasonInfo = parser.getValue();
      // On success the season entry is inserted before arranging, on code 10001001 the list is
      // arranged without it, and any other result leaves the view untouched.
      if (parser.isSuccess()) {
        presenter.addCurrentSeason(currentSeasonInfo);
        presenter.arrangeGames();
        presenter.getView().showGameList(presenter.sortedGames);
      } else if (parser.getResultCode() == 10001001) {
        presenter.arrangeGames();
        presenter.getView().showGameList(presenter.sortedGames);
      }

    }
  }
}
