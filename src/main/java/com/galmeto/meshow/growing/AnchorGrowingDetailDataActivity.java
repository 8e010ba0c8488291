/*
 * Shows an anchor's growth statistics for a seven-day window, using three independent requests
 * sent through HttpTaskManager. A summary request fills the horizontal stat list through
 * liveItemAdapter. An hourly request for the selected day is expanded into five parallel 24-point
 * entry lists, and the line chart draws whichever list selectedChartIndex picks. A radar request
 * fills anchor and platform score lists and the defeat-ratio text. Switching charts only swaps
 * lists without a new request, while moving a day clears the line chart and asks again, dropping
 * any reply whose date is no longer current.
 */
package com.galmeto.meshow.growing;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ActorGrowUpGetLiveDataDetailLineReq;
import com.galmeto.meshow.http.ActorGrowUpGetLiveDataDetailRadarReq;
import com.galmeto.meshow.http.ActorGrowUpGetLiveDataReq;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.struct.ActorGrowUpDetailLineInfo;
import com.galmeto.meshow.struct.ActorGrowUpLiveDataBean;
import com.galmeto.meshow.struct.ActorGrowUpLiveDataInfo;
import com.galmeto.meshow.struct.ActorGrowUpRadarDataInfo;
import com.galmeto.meshow.struct.ActorGrowUpRadarInfo;

import java.util.ArrayList;

public class AnchorGrowingDetailDataActivity extends BaseActivity {
    private ImageView topHelpButton;
    private TextView rightTitleText;
    private ImageView rightTitleIcon;
    private RecyclerView liveItemList;
    private AnchorGrowingDataAdapter liveItemAdapter;
    private ImageView liveDataHelpButton;
    private LinearLayout prevDayButton;
    private ImageView prevDayIcon;
    private TextView prevDayText;
    private TextView dateText;
    private LinearLayout nextDayButton;
    private ImageView nextDayIcon;
    private TextView nextDayText;
    private LineChart lineChart;
    private RecyclerView chartSelectList;
    private AnchorGrowingChartSelectAdapter chartSelectAdapter;
    private ImageView radarHelpButton;
    private RadarChart radarChart;
    private TextView defeatRatioText;

    /**
     * The day whose hourly data is shown, moved only in whole-day steps; every comparison goes
     * through formatDate, so the time of day it carries never matters.
     */
    private long currentDateMillis;
    /**
     * todayDate and earliestDate are fixed once in onCreate and bound the day navigation; they do
     * not move if the screen stays open past midnight.
     */
    private String todayDate;
    private String earliestDate;

    private ActorGrowUpLiveDataInfo liveDataInfo;
    /**
     * Created on the first buildLiveItems call and reused after that; the same list object is
     * handed to liveItemAdapter each time.
     */
    private ArrayList<LiveItem> liveItems;
    /**
     * The five hourly lists always change together: fillHourlyEntries gives each one point per
     * hour 0–23, and clearChartData empties all of them.
     */
    private ArrayList<Entry> liveTimeEntries;
    private ArrayList<Entry> avgHeatEntries;
    private ArrayList<Entry> giftNumEntries;
    private ArrayList<Entry> giftAmountEntries;
    private ArrayList<Entry> chatNumEntries;
    /**
     * Both radar lists hold five points in the order live time, gift count, chat count, average
     * heat, gift value, which must match the label array in setupRadarChart's formatter.
     */
    private ArrayList<RadarEntry> actorRadarEntries;
    private ArrayList<RadarEntry> platformRadarEntries;
    /**
     * The list from the last accepted hourly reply; it is set to null whenever a new day is
     * requested.
     */
    private ArrayList<ActorGrowUpLiveDataInfo> hourlyLiveData;
    private ActorGrowUpRadarDataInfo radarDataInfo;

    /**
     * Values 0–4 choose a list in refreshLineChart; any other value leaves the line chart as it
     * is.
     */
    private int selectedChartIndex = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.kk_activity_anchor_growing_detail_data);
        currentDateMillis = System.currentTimeMillis();
        todayDate = MeshowUtil.formatDate(currentDateMillis);
        // 最早可查看 6 天前的数据
        earliestDate = MeshowUtil.formatDate(currentDateMillis - 518400000L);
        // The lists must exist before initViews and loadAllData run, because clearChartData and
        // the response callbacks clear them without a null check.
        liveTimeEntries = new ArrayList<>();
        avgHeatEntries = new ArrayList<>();
        giftNumEntries = new ArrayList<>();
        giftAmountEntries = new ArrayList<>();
        chatNumEntries = new ArrayList<>();
        actorRadarEntries = new ArrayList<>();
        platformRadarEntries = new ArrayList<>();
        selectedChartIndex = 0;
        // initViews has to run first, since loadAllData calls clearChartData, which uses lineChart
        // and the entry lists.
        initViews();
        loadAllData();
    }

    private void initViews() {
        RelativeLayout root = findViewById(R.id.root);
        root.setBackgroundColor(ContextCompat.getColor(this, R.color.kk_f2f5f7));

        TextView topTitle = findViewById(R.id.title);
        topTitle.setText(R.string.growth_detail_data_title);
        
        View topBackBtn = findViewById(R.id.back_btn);
        topBackBtn.setOnClickListener(v -> onBackClicked(v));
        
        topHelpButton = findViewById(R.id.right_title_btn);
        topHelpButton.setVisibility(View.VISIBLE);
        topHelpButton.setOnClickListener(v -> onTopHelpClick(v));
        
        rightTitleText = findViewById(R.id.right_title_text);
        rightTitleIcon = findViewById(R.id.right_title_icon);
        rightTitleText.setVisibility(View.GONE);
        rightTitleIcon.setVisibility(View.GONE);

        liveItemList = findViewById(R.id.live_item_list);
        liveItemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        liveItemAdapter = new AnchorGrowingDataAdapter(this);
        liveItemList.setAdapter(liveItemAdapter);
        
        liveDataHelpButton = findViewById(R.id.live_data_help_btn);
        liveDataHelpButton.setOnClickListener(v -> onLiveDataHelpClick(v));

        prevDayButton = findViewById(R.id.prev_day_btn);
        prevDayIcon = findViewById(R.id.prev_day_icon);
        prevDayText = findViewById(R.id.prev_day_text);
        prevDayButton.setOnClickListener(v -> onPrevDayClicked(v));
        
        dateText = findViewById(R.id.date_text);
        // The screen opens on today, so the first date label and the first hourly request both use
        // the current time.
        dateText.setText(MeshowUtil.formatMonthDay(currentDateMillis));
        
        nextDayButton = findViewById(R.id.next_day_btn);
        nextDayIcon = findViewById(R.id.next_day_icon);
        nextDayText = findViewById(R.id.next_day_text);
        nextDayButton.setOnClickListener(v -> onNextDayClicked(v));
        
        // Needs the prev/next icon and text views found above. At startup the date equals
        // todayDate, so the next-day side is drawn disabled.
        updateDateButtons();
        
        lineChart = findViewById(R.id.line_chart);

        chartSelectList = findViewById(R.id.chart_select_list);
        chartSelectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter reports a tapped index back here, and onChartSelected redraws the line chart
        // from data already loaded.
        chartSelectAdapter = new AnchorGrowingChartSelectAdapter(this, index -> onChartSelected(index));
        chartSelectList.setAdapter(chartSelectAdapter);
        
        radarHelpButton = findViewById(R.id.radar_help_btn);
        radarHelpButton.setOnClickListener(v -> onRadarHelpClick(v));
        radarChart = findViewById(R.id.radar_chart);
        defeatRatioText = findViewById(R.id.defeat_ratio_text);
        // The defeat-ratio number uses a font loaded from the app's assets instead of the default
        // typeface.
        defeatRatioText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DIN-Condensed-Bold-2.ttf"));
        // Chart styling comes after every view is found and before any data arrives, so
        // setLineData and setRadarData only supply entries.
        setupLineChart();
        setupRadarChart();
    }

    /**
     * The three help dialogs share one builder chain and differ only in their message string; each
     * is cancelable and has a single acknowledge button.
     */
    private void onLiveDataHelpClick(View view) {
        new KKDialog.Builder(this)
                .setMessage(getString(R.string.growth_help_live_data))
                .setCancelable(true)
                .setFirstButtonTextRes(R.string.kk_i_know)
                .setHideMessage()
                .create2()
                .show();
    }

    private void onTopHelpClick(View v) {
        new KKDialog.Builder(this)
                .setMessage(getString(R.string.growth_data_help_top))
                .setCancelable(true)
                .setFirstButtonTextRes(R.string.kk_i_know)
                .setHideMessage()
                .create2()
                .show();
    }

    /**
     * Styles the line chart once. setLineData keeps this styling because it reuses the existing
     * data set whenever there is one.
     */
    private void setupLineChart() {
        // 折线图背景色
        lineChart.setBackgroundColor(ContextCompat.getColor(this, R.color.kk_ffffff));

        // 隐藏描述
        lineChart.getDescription().setEnabled(false);

        // 不允许图表交互
        lineChart.setTouchEnabled(false);
        lineChart.setDrawGridBackground(false);

        // 标签数据(无数据)
        lineChart.setNoDataText(getString(R.string.kk_no_data));
        lineChart.setNoDataTextColor(Color.BLACK);

        // 隐藏左侧y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(false);
        // Although the left axis is hidden, its minimum still fixes the baseline at zero, so hours
        // filled with zero sit on the bottom edge.
        leftAxis.setAxisMinimum(0f);

        // 隐藏右侧y轴
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        // 隐藏图例
        lineChart.getLegend().setEnabled(false);

        // x轴在下方
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.kk_bdbdbd));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.O〇oO(0);
        // Asks for about 12 labels without forcing the count, so the library may label fewer of
        // the 24 hours.
        xAxis.setLabelCount(12, false);

        // x 轴范围为 0-23 时
        xAxis.setAxisMinimum(0f);
        // This 0–23 range matches the hours that fillHourlyEntries produces, so all 24 points fill
        // the width exactly.
        xAxis.setAxisMaximum(23f);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.kk_bdbdbd));
    }

    private void setupRadarChart() {
        radarChart.setBackgroundColor(ContextCompat.getColor(this, R.color.kk_ffffff));

        radarChart.getDescription().setEnabled(false);

        radarChart.setWebLineWidth(1.5f);
        radarChart.setWebColor(ContextCompat.getColor(this, R.color.kk_5c6778));
        radarChart.setWebLineWidthInner(1.5f);
        radarChart.setWebColorInner(ContextCompat.getColor(this, R.color.kk_5c6778));

        // 不允许图表交互
        radarChart.setTouchEnabled(false);
        // Minimum sizes are converted from dp so the radar keeps a usable size even when the
        // layout would make it smaller.
        radarChart.setMinimumWidth(Util.dp2px(250f));
        radarChart.setMinimumHeight(Util.dp2px(275f));

        Legend legend = radarChart.getLegend();
        // Because the legend is disabled, the legend settings below have no visible effect unless
        // it is turned on again.
        legend.setEnabled(false); // 隐藏图例

        legend.setTextColor(ContextCompat.getColor(this, R.color.kk_2c323d));
        legend.setTextSize(12f);
        // 设置图例的形式
        legend.setForm(Legend.LegendForm.CIRCLE);
        // 设置图例的排列方向为垂直
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        // 图例垂直方向靠上
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        // 所有图例标签都水平居右
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setDrawInside(false);
        legend.setXEntrySpace(-50f);
        legend.setYEntrySpace(5f);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setDrawLabels(true);
        // Each radar axis index is mapped to a label: index 0 is live duration, 1 gift count, 2
        // chat count, 3 average heat and 4 gift value, the same order fillRadarEntries adds scores
        // in.
        xAxis.setValueFormatter(new ValueFormatter() {
            private final String[] labels = new String[]{
                    getString(R.string.growth_live_duration),
                    getString(R.string.growth_total_gift_count),
                    getString(R.string.growth_total_chat_count),
                    getString(R.string.growth_avg_hot),
                    getString(R.string.growth_total_gift_value_cn)
            };

            @Override
            public String getFormattedValue(float value) {
                // The cast happens before the modulo, so a value of 5.0 becomes 5 % 5 = 0 and
                // wraps back to the first label instead of going out of bounds.
                return labels[(int) value % labels.length];
            }
        });

        xAxis.setTextColor(ContextCompat.getColor(this, R.color.kk_bdbdbd));
        xAxis.setTextSize(14f);

        // Y 轴
        AxisBase yAxis = radarChart.getYAxis();
        yAxis.setDrawLabels(false);
        // The radial scale is fixed at 0–90 rather than taken from the data, so the charts of
        // different anchors can be compared by shape.
        yAxis.setAxisMaximum(90f);
        yAxis.setAxisMinimum(0f);
        yAxis.setLabelCount(5, false);
    }


    /**
     * The indices follow the same order as the summary items in buildLiveItems: live time, heat,
     * gift count, gift value, chat count.
     */
    private void refreshLineChart() {
        switch (selectedChartIndex) {
            case 0: // 直播时⻓
                setLineData(liveTimeEntries);
                break;
            case 1: // 人均热度
                setLineData(avgHeatEntries);
                break;
            case 2: // 收礼个数
                setLineData(giftNumEntries);
                break;
            case 3: // 收礼价值
                setLineData(giftAmountEntries);
                break;
            case 4: // 聊天次数
                setLineData(chatNumEntries);
                break;
        }
    }

    /**
     * Redraws only for a successful reply with a non-empty list. In every other case the chart
     * stays empty after loadLineData's clear and shows the no-data text.
     */
    private void onLineDataParsed(ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            ActorGrowUpDetailLineInfo lineData = (ActorGrowUpDetailLineInfo) parser.getValue();
            if (lineData != null) {
                hourlyLiveData = lineData.liveData;
                // hourlyLiveData is stored even when empty, so a later fillHourlyEntries call
                // would find nothing and change no list.
                if (hourlyLiveData != null && hourlyLiveData.size() > 0) {
                    // 为每个小时添加数据点
                    fillHourlyEntries();
                    refreshLineChart();
                }
            }
        }
    }

    /**
     * 为每个小时（0-23）添加数据点，没有数据的小时显示为0
     */
    private void fillHourlyEntries() {
        if (hourlyLiveData != null && hourlyLiveData.size() > 0) {
            liveTimeEntries.clear();
            avgHeatEntries.clear();
            giftNumEntries.clear();
            giftAmountEntries.clear();
            chatNumEntries.clear();
            // 遍历所有小时（0-23）
            for (int hour = 0; hour < 24; hour++) {
                boolean found = false;
                // 查找该小时的数据
                for (ActorGrowUpLiveDataInfo info : hourlyLiveData) {
                    if (info != null && info.hour == hour) {
                        // 找到该小时的数据，使用实际数据
                        liveTimeEntries.add(new Entry(hour, info.liveTime));
                        avgHeatEntries.add(new Entry(hour, info.avgHeat));
                        giftNumEntries.add(new Entry(hour, info.giftNum));
                        giftAmountEntries.add(new Entry(hour, info.giftAmount));
                        chatNumEntries.add(new Entry(hour, info.chatNum));
                        found = true;
                    }
                }
                // 如果没有找到该小时的数据，添加0值
                if (!found) {
                    liveTimeEntries.add(new Entry(hour, 0f));
                    avgHeatEntries.add(new Entry(hour, 0f));
                    giftNumEntries.add(new Entry(hour, 0f));
                    giftAmountEntries.add(new Entry(hour, 0f));
                    chatNumEntries.add(new Entry(hour, 0f));
                }
            }
        }
    }

    /**
     * Turns the radar reply into the two five-point lists. Both lists are cleared first, so a
     * missing anchor or platform score leaves that list empty rather than stale.
     */
    private void fillRadarEntries() {
        if (radarDataInfo == null) return;

        ActorGrowUpRadarInfo actorScore = radarDataInfo.actorScore;

        actorRadarEntries.clear();
        platformRadarEntries.clear();

        if (actorScore != null) {
            RadarEntry liveTimeEntry = new RadarEntry(actorScore.liveTime);
            // Only anchor points get an icon; platform points are added plain, so icons mark the
            // anchor's own shape.
            liveTimeEntry.setIcon(getResources().getDrawable(R.drawable.kk_growth_icon_data));
            actorRadarEntries.add(liveTimeEntry);

            RadarEntry giftNumEntry = new RadarEntry(actorScore.giftNum);
            giftNumEntry.setIcon(getResources().getDrawable(R.drawable.kk_growth_icon_data));
            actorRadarEntries.add(giftNumEntry);

            RadarEntry chatNumEntry = new RadarEntry(actorScore.chatNum);
            chatNumEntry.setIcon(getResources().getDrawable(R.drawable.kk_growth_icon_data));
            actorRadarEntries.add(chatNumEntry);

            RadarEntry avgHeatEntry = new RadarEntry(actorScore.avgHeat);
            avgHeatEntry.setIcon(getResources().getDrawable(R.drawable.kk_growth_icon_data));
            actorRadarEntries.add(avgHeatEntry);

            RadarEntry giftAmountEntry = new RadarEntry(actorScore.giftAmount);
            giftAmountEntry.setIcon(getResources().getDrawable(R.drawable.kk_growth_icon_data));
            actorRadarEntries.add(giftAmountEntry);
        }

        // 添加平台分数
        ActorGrowUpRadarInfo platformScore = radarDataInfo.platformScore;
        if (platformScore != null) {
            platformRadarEntries.add(new RadarEntry(platformScore.liveTime));
            platformRadarEntries.add(new RadarEntry(platformScore.giftNum));
            platformRadarEntries.add(new RadarEntry(platformScore.chatNum));
            platformRadarEntries.add(new RadarEntry(platformScore.avgHeat));
            platformRadarEntries.add(new RadarEntry(platformScore.giftAmount));
        }
    }


    /**
     * An empty or null list returns without touching the chart, leaving any earlier data on
     * screen.
     */
    private void setLineData(ArrayList<Entry> entries) {
        if (entries == null || entries.size() == 0) return;

        // If a data set already exists, only its values are swapped and both the data and the
        // chart are told to recompute, which keeps the original styling. After clearChartData
        // empties the chart, the next call goes through the creation branch instead.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set = lineChart.getData().getDataSetByIndex(0);
            set.setValues(entries);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // 创建新的数据集
            LineDataSet set = new LineDataSet(entries, "DataSet 1");
            // A horizontal Bezier curve with light cubic intensity and a drawable fill, without
            // point circles, gives a smoothed area graph.
            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set.setCubicIntensity(0.2f);
            set.setDrawFilled(true);
            set.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.kk_chart_style_line_data_set));
            set.setDrawCircles(false);
            set.setLineWidth(2f);
            set.setColor(ContextCompat.getColor(this, R.color.kk_chart_unit_color));

            // 创建数据对象
            LineData data = new LineData(set);
            // Value labels are turned off because 24 points would crowd the chart.
            data.setDrawValues(false);
            lineChart.setData(data);
        }
        lineChart.invalidate();
    }

    private void onChartSelected(Integer index) {
        selectedChartIndex = index;
        refreshLineChart();
    }

    /**
     * Does nothing on earliestDate; otherwise it steps back one day, refreshes the label and
     * button states, then requests that day's hourly data.
     */
    private void onPrevDayClicked(View v) {
        if (MeshowUtil.formatDate(currentDateMillis).equals(earliestDate)) {
            return;
        }
        // 24*60*60*1000 is int arithmetic that gives 86,400,000, well below the int limit, and it
        // is widened when combined with the long field.
        currentDateMillis -= 24 * 60 * 60 * 1000;
        dateText.setText(MeshowUtil.formatMonthDay(currentDateMillis));
        updateDateButtons();

        loadLineData(MeshowUtil.formatDate(currentDateMillis));
    }
    /**
     * Mirrors onPrevDayClicked: it stops at todayDate and steps forward one day.
     */
    private void onNextDayClicked(View v) {
        if (MeshowUtil.formatDate(currentDateMillis).equals(todayDate)) {
            return;
        }
        currentDateMillis += 24 * 60 * 60 * 1000;
        dateText.setText(MeshowUtil.formatMonthDay(currentDateMillis));
        updateDateButtons();

        loadLineData(MeshowUtil.formatDate(currentDateMillis));
    }

    /**
     * Puts the buttons in one of three states. At the earliest day the previous side is disabled,
     * at today the next side is disabled, and otherwise both are enabled; a disabled side gets its
     * disable icon and the kk_ff7272 text color.
     */
    private void updateDateButtons() {
        if (MeshowUtil.formatDate(currentDateMillis).equals(earliestDate)) {
            prevDayIcon.setBackgroundResource(R.drawable.kk_growth_icon_pre_day_disable);
            prevDayText.setTextColor(ContextCompat.getColor(this, R.color.kk_ff7272));
            nextDayIcon.setBackgroundResource(R.drawable.kk_growth_icon_next_day);
            nextDayText.setTextColor(ContextCompat.getColor(this, R.color.kk_bdbdbd));
        } else if (MeshowUtil.formatDate(currentDateMillis).equals(todayDate)) {
            prevDayIcon.setBackgroundResource(R.drawable.kk_growth_icon_pre_day);
            prevDayText.setTextColor(ContextCompat.getColor(this, R.color.kk_bdbdbd));
            nextDayIcon.setBackgroundResource(R.drawable.kk_growth_icon_next_day_disable);
            nextDayText.setTextColor(ContextCompat.getColor(this, R.color.kk_ff7272));
        } else {
            prevDayIcon.setBackgroundResource(R.drawable.kk_growth_icon_pre_day);
            prevDayText.setTextColor(ContextCompat.getColor(this, R.color.kk_bdbdbd));
            nextDayIcon.setBackgroundResource(R.drawable.kk_growth_icon_next_day);
            nextDayText.setTextColor(ContextCompat.getColor(this, R.color.kk_bdbdbd));
        }
    }

    private void onRadarHelpClick(View view) {
        new KKDialog.Builder(this)
                .setMessage(getString(R.string.growth_help_radar_chart))
                .setCancelable(true)
                .setFirstButtonTextRes(R.string.kk_i_know)
                .setHideMessage()
                .create2()
                .show();
    }

    /**
     * Empties the hourly state and the chart together, so the old day's curve is not left up while
     * the new request is pending.
     */
    private void clearChartData() {
        liveTimeEntries.clear();
        avgHeatEntries.clear();
        giftNumEntries.clear();
        giftAmountEntries.clear();
        chatNumEntries.clear();
        hourlyLiveData = null;
        lineChart.clear();
        lineChart.invalidate();
    }

    /**
     * The chart is cleared before the request is queued. The captured date is compared with the
     * current one when the reply arrives: after two quick previous-day taps, the reply for the
     * first of the two days comes back after the date has moved on again and is dropped.
     */
    private void loadLineData(String date) {
        clearChartData();
        HttpTaskManager.getInstance().enqueueTask(new ActorGrowUpGetLiveDataDetailLineReq(this, res -> {
            if (date.equals(MeshowUtil.formatDate(currentDateMillis))) {
                onLineDataParsed(res);
            }
        }, date));
    }

    /**
     * The three requests are independent and each callback writes its own state, so they may
     * complete in any order.
     */
    private void loadAllData() {
        HttpTaskManager.getInstance().enqueueTask(new ActorGrowUpGetLiveDataReq(this, res -> onLiveDataParsed(res)));

        loadLineData(MeshowUtil.formatDate(currentDateMillis));
        HttpTaskManager.getInstance().enqueueTask(new ActorGrowUpGetLiveDataDetailRadarReq(this, res -> onRadarDataParsed(res)));
    }


    private void onBackClicked(View v) {
        finish();
    }

    /**
     * When the reply has no liveData, buildLiveItems returns early and the adapter receives
     * liveItems unchanged, which is null if nothing was built before.
     */
    private void onLiveDataParsed(ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            ActorGrowUpLiveDataBean bean = (ActorGrowUpLiveDataBean) parser.getValue();
            if (bean != null) {
                liveDataInfo = bean.liveData;
                buildLiveItems();
                liveItemAdapter.setItems(liveItems);
            }
        }
    }

    /**
     * The five summary items follow the same order as the line chart indices in refreshLineChart.
     */
    private void buildLiveItems() {
        if (liveDataInfo == null) return;
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        } else {
            liveItems.clear();
        }
        liveItems.add(new LiveItem(liveDataInfo.liveTime, getString(R.string.growth_total_live_duration)));
        liveItems.add(new LiveItem(liveDataInfo.avgHeat, getString(R.string.growth_avg_hot)));
        liveItems.add(new LiveItem(liveDataInfo.giftNum, getString(R.string.growth_total_gift_count)));
        liveItems.add(new LiveItem(liveDataInfo.giftAmount, getString(R.string.growth_total_gift_value_cn)));
        liveItems.add(new LiveItem(liveDataInfo.chatNum, getString(R.string.growth_total_chat_count)));
    }

    /**
     * The defeat ratio is shown as Util.formatDecimal output followed by a percent sign. A null
     * value stops before the chart or text is touched.
     */
    private void onRadarDataParsed(ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            radarDataInfo = (ActorGrowUpRadarDataInfo) parser.getValue();
            if (radarDataInfo == null) return;
            fillRadarEntries();
            setRadarData(actorRadarEntries, platformRadarEntries);
            defeatRatioText.setText(Util.formatDecimal(radarDataInfo.defeatRatio) + "%");
        }
    }

    /**
     * fillRadarEntries never passes null lists, so both sets are always added, and one of them may
     * be empty. The anchor set is drawn with fill alpha 102 of 255 and a 1.5 outline. The platform
     * set uses alpha 51 and line width 0, so it shows as a fainter area behind.
     */
    private void setRadarData(ArrayList<RadarEntry> actorEntries, ArrayList<RadarEntry> PlatformEntries) {
        ArrayList<IRadarDataSet> sets = new ArrayList<>();

        if (actorEntries != null) {
            RadarDataSet set1 = new RadarDataSet(actorEntries, getString(R.string.stream_room_growth_ceterd));
            set1.setColor(ContextCompat.getColor(this, R.color.growth_fill_color));
            set1.setFillColor(ContextCompat.getColor(this, R.color.growth_fill_line_color));
            set1.setDrawFilled(true);
            set1.o〇8o〇0〇O(false);
            set1.setFillAlpha(102);
            set1.setLineWidth(1.5f);
            set1.setDrawIcons(true);
            set1.OO08oo00〇(false);
            set1.O0〇8(false);
            sets.add(set1);
        }

        if (PlatformEntries != null) {
            RadarDataSet set2 = new RadarDataSet(PlatformEntries, getString(R.string.growth_platform_high));
            set2.setColor(ContextCompat.getColor(this, R.color.growth_unfill_color));
            set2.setFillColor(ContextCompat.getColor(this, R.color.growth_fill_line_color));
            set2.setDrawFilled(true);
            set2.o〇8o〇0〇O(false);
            set2.setFillAlpha(51);
            set2.setLineWidth(0f);
            set2.setDrawIcons(true);
            set2.OO08oo00〇(false);
            set2.O0〇8(false);
            sets.add(set2);
        }

        RadarData data = new RadarData(sets);
        data.setValueTextSize(8f);
        // Point values are hidden, so the value text size and color set here only apply if drawing
        // values is turned on again.
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        radarChart.setData(data);
        radarChart.invalidate();
    }
}
