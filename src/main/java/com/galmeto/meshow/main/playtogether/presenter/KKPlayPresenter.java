package com.galmeto.meshow.main.playtogether.presenter;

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
    // Collections.sort is stable, so open games move ahead of closed ones while each group keeps
    // its incoming order, including a season entry inserted by addCurrentSeason.
    Collections.sort(this.games, (o1, o2) -> {
      if (o1.isOpen() ^ o2.isOpen()) {
        return o1.isOpen() ? -1 : 1;
      } else {
        return 0;
      }
    });

    // sortedGames is never cleared here, so calling this twice appends every game again.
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
            // The following closed game is attached as parent and then skipped by i++, so a pair
            // takes one slot; five closed games yield three entries.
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
    // Price -1 marks this entry as the season card rather than a normal game.
    game.setPrice(-1L);
    game.setSelected(true);
    game.setTitle(currentSeasonInfo.title);
    game.setDescription(currentSeasonInfo.subTitle);
    game.setViewCount(currentSeasonInfo.goldPool);
    String imgUrl = currentSeasonInfo.pathPrefix + currentSeasonInfo.title_poster;
    game.setIcon(imgUrl);
    game.setOpen(currentSeasonInfo.isTop);
    game.setName(String.valueOf(currentSeasonInfo.goldPool));

    // position counts from 1; position 3 inserts at index 2. Zero, negative or past-the-end
    // positions all put the entry first.
    int index = currentSeasonInfo.position - 1;
    if (index <= 0 ) {
      games.add(0, game);
    } else if (index < games.size()) {
      games.add(index, game);
    } else if (index >= games.size()) {
      games.add(0, game);
    }
  }
}
