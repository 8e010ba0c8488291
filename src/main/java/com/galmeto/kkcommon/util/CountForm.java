/*
 * Process-wide singleton holding an index, a category and a set of private string constants.
 * getInstance creates it on first use, and the getters return the stored values.
 */
package com.galmeto.kkcommon.util;

public class CountForm {

    /**
     * volatile ensures that a thread seeing a non-null Instance outside the lock also sees it
     * fully constructed.
     */
    private volatile static CountForm Instance;
    /**
     * No code here assigns index or category, so the getters return the defaults 0 and null.
     */
    private int index;
    private String  category;
    private final String  liveSelection = "LiveSelection";
    private final String  goddess = "Goddess";
    private final String  sanGuo = "SanGuo";
    private final String  legends = "Legends";
    private final String  console = "Console";
    private final String  blizzard= "Blizzard";
    private final String  shooting = "Shooting";
    private final String  amazing = "Amazing";
    private final String  sports = "Sports";

    private final String liveShow = "LiveShow";
    private final String rec = "Rec";
    private final String cele = "Cele";
    private final String dance = "Dance";
    private final String  song = "Song";
    private final String  hot = "Hot";
    private final String  fun = "Fun";
    private final String  games = "Games";
    private final String  pop = "Pop";

    /**
     * Upper-case SANGUO differs from sanGuo's SanGuo, so case-sensitive comparisons treat them as
     * distinct.
     */
    private final String sanGuoAll = "SANGUO";
    private final String  movies = "Movies";
    /**
     * Holds the same text as legends, as goddessGroup, shootingGroup, sportsGroup, blizzardGroup
     * and liveShowGroup do with their counterparts.
     */
    private final String  legendsGroup ="Legends";
    private final String consoles = "Consoles";
    private final String goddessGroup = "Goddess";
    private final String jingJi = "JingJi";
    private final String anchor = "Anchor";


    private final String homebody = "Homebody";
    private final String zongHe = "ZongHe";
    private final String heroicSpirit = "HeroicSpirit";
    private final String shootingGroup = "Shooting";
    private final String game = "Game";
    private final String sportsGroup =  "Sports";
    private final String wars = "Wars";


    private final String leisure = "Leisure";
    private final String fanKong = "FanKong";
    private final String combat = "Combat";
    private final String blizzardGroup = "Blizzard";
    private final String myWorld = "MyWorld";
    private final String finance = "Finance";
    private final String dota2 = "Dota2";


    private final String  lifeStyle = "LifeStyle";
    private final String  mobile = "Mobile";
    private final String  war3Dota = "War3Dota";
    private final String  variety ="Variety";
    private final String  cuisine = "Cuisine";
    private final String  vainglory = "Vainglory";
    private final String  conquest = "Conquest";
    private final String  easternThrones = "EasternThrones";
    private final String  liveShowGroup = "LiveShow";



    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private CountForm() {
    }

    /**
     * Checks first without the lock so later calls skip locking, then checks again under the class
     * lock so racing threads create only one instance.
     */
    public static CountForm getInstance() {
        if (Instance == null) {
            synchronized (CountForm.class) {
                if (Instance == null) {
                    Instance = new CountForm();
                }
            }
        }
        return Instance;
    }

    public int getIndex() {
        return index;
    }

    public String getCategory() {
        return this.category;
    }


}
