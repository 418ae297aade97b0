/*
 * Binds each task row of the money-making list from a TaskInfoBean.DataBean and sends taps on the
 * row's go area to the listener set by setClickListener. The task status picks the button label
 * and background: 0 is to do, 1 is ready to claim and 2 is done. A source-2 task that is not yet
 * done, viewed while logged in, also gets a five-minute cooldown counted from the time stored
 * under "last_video_quest_time". During that cooldown a CountDownTimer ticks the button and keeps
 * it unclickable. The timer is kept in a tag on the button so that a later bind of the same
 * recycled view can cancel it.
 */
package com.dorrivik.guagua.ui.money.adapter;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.bean.TaskInfoBean;
import com.dorrivik.guagua.utils.Tutils;
import com.dorrivik.guagua.utils.ViewClickUtil;

import java.util.List;

public class MakeMoneyAdapter extends BaseQuickAdapter<TaskInfoBean.DataBean, BaseViewHolder> {

    public MakeMoneyAdapter(List<TaskInfoBean.DataBean> data) {
        super(R.layout.r0gcm, data);
    }

    /**
     * This runs on every bind, including when a recycled row view is reused for another task, so
     * each view state set below must be overwritten here rather than assumed fresh.
     */
    @Override
    public void convert(BaseViewHolder helper, TaskInfoBean.DataBean item) {
        TextView tvTask = helper.getView(R.id.tv_task1);
        TextView tvIntroduction = helper.getView(R.id.tv_introduction);
        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvGo = helper.getView(R.id.tv_go);
        TextView tv1 = helper.getView(R.id.tv_1);
        TextView tv2 = helper.getView(R.id.tv_2);
        ImageView imageTaskType = helper.getView(R.id.image_task_type);
        LinearLayout linearRepeat = helper.getView(R.id.linear_repeat);
        TextView tvComplete = helper.getView(R.id.tv_complete);
        View viewGo = helper.getView(R.id.view_go);

        tvTask.setText(item.getTitle());
        tvIntroduction.setText(item.getIntroduction());
        tvNum.setText("+" + item.getCoins());

        // The repeat counter shows only for tasks with a positive daily repeat count; tv1 gets
        // that count and tv2 the completions so far.
        if (item.getDailyRepeats() > 0) {
            linearRepeat.setVisibility(View.VISIBLE);
            tv1.setText(String.valueOf(item.getDailyRepeats()));
            tv2.setText(String.valueOf(item.getCompletionTimes()));
        } else {
            linearRepeat.setVisibility(View.GONE);
        }

        // Sources 2 to 8 each pick a type icon; any other source value sets no image, so the view
        // keeps the icon it showed before.
        if (item.getSource() == 2) {
            imageTaskType.setImageResource(R.drawable.xyscp);
        } else if (item.getSource() == 3) {
            imageTaskType.setImageResource(R.drawable.hyxzss);
        } else if (item.getSource() == 4) {
            imageTaskType.setImageResource(R.drawable.kxxhd);
        } else if (item.getSource() == 5) {
            imageTaskType.setImageResource(R.drawable.skqy);
        } else if (item.getSource() == 6) {
            imageTaskType.setImageResource(R.drawable.xyztt);
        } else if (item.getSource() == 7) {
            imageTaskType.setImageResource(R.drawable.lzzss);
        } else if (item.getSource() == 8) {
            imageTaskType.setImageResource(R.drawable.xyspz);
        }


        // The same listener is attached now, removed during a cooldown and reattached by the
        // timer's onFinish, so it is held in a local that the timer can capture.
        View.OnClickListener goClickListener;
        goClickListener = v -> {
            ViewClickUtil.preventViewMultipleClick(v);

            // Completed tasks still take the tap but stop here, so the callback never fires for
            // status 2.
            if (item.getStatus() == 2) {
                return;
            }

            if (clickListener != null) {
                clickListener.onTaskClick(item);
            }
        };

        viewGo.setOnClickListener(goClickListener);

        // 强制清除可能存在的旧计时器
        CountDownTimer oldTimer = (CountDownTimer) tvGo.getTag(R.id.image_jian);
        // A recycled row may still be running a countdown started for its previous task; if it
        // were not cancelled, its onTick would keep writing into this task's button.
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        tvGo.setTag(R.id.image_jian, null); // 确保标签被清空


        if (item.getStatus() == 0) {
            if (Tutils.isLogin()) {
                if (item.getSource() == 2) {
                    // The default of -1 puts the end of the cooldown about five minutes after the
                    // epoch, so a device with no stored time gets no countdown.
                    long lastVideoQuestTime = SPUtils.getInstance().getLong("last_video_quest_time", -1);
                    // timeDiff is negative while the cooldown runs: a time stored 120000 ms ago
                    // gives 120000 - 300000 = -180000.
                    long timeDiff = System.currentTimeMillis() - (lastVideoQuestTime + 5 * 60 * 1000);
                    if (timeDiff < 0) {
                        // 计算剩余时间
                        long remainingTime = Math.abs(timeDiff);
                        // Example: 180000 ms remaining gives 180 s, which is 3 minutes and 0
                        // seconds, shown as 03:00.
                        long seconds = remainingTime / 1000;
                        long minutes = seconds / 60;
                        seconds = seconds % 60;
                        tvGo.setText(String.format("%02d:%02d", minutes, seconds));

                        // 创建新的计时器
                        CountDownTimer newTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long l) {
                                // onTick receives the milliseconds left and formats them the same
                                // way as the first label.
                                long sec = l / 1000;
                                long min = sec / 60;
                                sec = sec % 60;
                                tvGo.setText(String.format("%02d:%02d", min, sec));
                            }

                            // When the cooldown ends, the button takes the ready look again and
                            // gets back the click listener removed below.
                            @Override
                            public void onFinish() {
                                tvGo.setText("去完成");
                                tvGo.setBackground(mContext.getResources().getDrawable(R.drawable.r2dp_ffffac));
                                viewGo.setOnClickListener(goClickListener);
                            }
                        };

                        newTimer.start();
                        // While counting down, the go area has no listener; the timer is saved in
                        // the tag so that the next bind of this view can cancel it.
                        viewGo.setOnClickListener(null);
                        tvGo.setBackground(mContext.getResources().getDrawable(R.drawable.dyh));
                        tvGo.setTag(R.id.image_jian, newTimer); // 保存新计时器
                    } else {
                        tvGo.setText("去完成");
                        tvGo.setBackground(mContext.getResources().getDrawable(R.drawable.r2dp_ffffac));
                    }
                } else {
                    tvGo.setText("去完成");
                    tvGo.setBackground(mContext.getResources().getDrawable(R.drawable.r2dp_ffffac));
                }
            } else {
                tvGo.setText("去完成");
                tvGo.setBackground(mContext.getResources().getDrawable(R.drawable.r2dp_ffffac));
            }
        } else if (item.getStatus() == 1) {
            // The claim state keeps the click listener, so taps reach the callback.
            tvGo.setText("立即领取");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.r_80fbff);
            tvGo.setBackground(drawable);
        } else if (item.getStatus() == 2) {
            tvGo.setText("已完成");
            tvGo.setBackground(mContext.getResources().getDrawable(R.drawable.dyh));
        }
    }

    /**
     * Receives taps on tasks whose status is not 2; if it is left null, a tap only reaches
     * preventViewMultipleClick.
     */
    public OnTaskClickListener clickListener;

    public interface OnTaskClickListener {
        void onTaskClick(TaskInfoBean.DataBean dataBean);
    }

    public void setClickListener(OnTaskClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
