/*
 * Shows training tasks in a RecyclerView, with a single placeholder row when there are none.
 * setTasks replaces the backing list and refreshes the view. getItemViewType then picks the task
 * layout or the empty layout for every position, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills it. Tapping the action button of an unfinished task passes that
 * task's type to the OnTaskListener registered by the caller.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.struct.TrainTaskBean;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Created empty in the constructor and afterwards only cleared or refilled in place, so this
     * class never sets it to null itself.
     */
    private List<TrainTaskBean.TaskListBean> taskList;
    private OnTaskListener taskListener;

    public TaskAdapter(Context context){
        this.context = context;
        taskList = new ArrayList<>();
    }

    /**
     * Only the task type is forwarded and the view argument is unused. With no listener set, the
     * tap does nothing.
     */
    private void onTaskClicked(TrainTaskBean.TaskListBean bean, View v){
        if (taskListener != null){
            taskListener.onTaskSelected(bean.getTaskType());
        }
    }

    /**
     * The title fills train_task_name_progress with name, progress and total progress; for
     * example, progress 2 of total 5 passes 2 and 5. The title is set only for a non-empty name,
     * and the fodder line only for a positive count.
     */
    private void bindTaskItem(ItemViewHolder itemViewHolder, TrainTaskBean.TaskListBean bean){
        itemViewHolder.icon.setImageResource(R.drawable.task_item_icon);
        if (!TextUtils.isEmpty(bean.getTaskName())){
            itemViewHolder.titleText.setText(ResourceUtil.getFormattedString(R.string.train_task_name_progress, bean.getTaskName(), bean.getProgress(), bean.getTotalProgress()));
        }

        if (bean.getFodderNumber() > 0){
            itemViewHolder.progressText.setText(ResourceUtil.getFormattedString(R.string.train_task_fodder_number, bean.getFodderNumber()));
        }

        // An isComplete of exactly 1 disables the button and shows the completed label. Any other
        // value enables it and attaches the click listener.
        if (bean.getIsComplete() == 1){
            itemViewHolder.actionButton.setEnabled(false);
            itemViewHolder.actionButton.setText(R.string.train_task_completed);
        } else {
            itemViewHolder.actionButton.setEnabled(true);
            // Type 1006 gets its own action label, and every other unfinished task shows the
            // generic go label.
            if (bean.getTaskType() == 1006){
                itemViewHolder.actionButton.setText(R.string.train_task_type_1006_action);
            } else {
                itemViewHolder.actionButton.setText(R.string.train_task_go);
            }

            itemViewHolder.actionButton.setOnClickListener(v -> {
                onTaskClicked(bean, v);
            });

        }
    }

    /**
     * Empties the data without calling notifyDataSetChanged, so the view changes only after a
     * later notify, such as the one in setTasks.
     */
    public void clearTasks(){
        if (taskList != null){
            taskList.clear();
        }
    }

    public void setTaskListener(OnTaskListener listener){
        taskListener = listener;
    }

    @Override
    public int getItemCount() {
        // an empty list still shows one placeholder item
        if (taskList != null && taskList.size() > 0){
            return taskList.size();
        } else {
            return 1;
        }
    }

    /**
     * Returns the same value for every position, because the list is either all task rows or a
     * single placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        // 0 = task item, 1 = empty placeholder
        if (taskList != null && taskList.size() > 0){
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder){
           // Reached only when taskList is non-empty, so position indexes a real task.
           bindTaskItem((ItemViewHolder) holder, taskList.get(position));
        } else if (holder instanceof ItemEmptyViewHolder){
            ItemEmptyViewHolder emptyViewHolder = (ItemEmptyViewHolder) holder;
            emptyViewHolder.emptyText.setText(R.string.train_task_empty);
            emptyViewHolder.emptyImage.setImageResource(R.drawable.empty_list_image);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 matches the placeholder type from getItemViewType; any other type inflates a task
        // row.
        if (viewType == 1){
            View emptyView = LayoutInflater.from(context).inflate(R.layout.item_empty_list, parent, false);
            return new ItemEmptyViewHolder(emptyView);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_train_task, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Holds one row's icon, title, count text and action button, looked up once when the holder is
     * created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView titleText;
        private TextView progressText;
        private Button actionButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.task_icon);
            titleText = itemView.findViewById(R.id.task_title);
            progressText = itemView.findViewById(R.id.count_text);
            actionButton = itemView.findViewById(R.id.task_action_button);
        }
    }

    class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyText;
        private ImageView emptyImage;
        public ItemEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyText = itemView.findViewById(R.id.empty_text);
            emptyImage = itemView.findViewById(R.id.empty_image);
        }
    }

    /**
     * Refills the same list instance instead of swapping it. The argument must not be null, since
     * ArrayList.addAll throws on null.
     */
    public void setTasks(List<TrainTaskBean.TaskListBean> list){
        taskList.clear();
        taskList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Receives the type of the task whose action button was tapped.
     */
    public interface OnTaskListener {
        void onTaskSelected(int taskType);
    }
}
