/*
 * Lists room entries in a vertical recycler view. The activity sets its lazily inflated binding as
 * the content view, gives the recycler view a LinearLayoutManager and attaches SeenAdapter. Rows
 * reach the adapter only through setItems, which replaces the list and redraws every row. Each
 * bind fills the avatar, level badge, room name and member count from a RoomNode. It then switches
 * the microphone wave animation, the anchor-only online count and last-play text, the fans count
 * and the bottom divider according to the node's flags.
 */
package com.galmeto.meshow.main

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.kkbasiclib.struct.RoomNode
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.CircleImageView
import com.galmeto.meshow.room.util.MeshowUtil
import com.galmeto.studio.databinding.KkOnLiveSeenRoomLayoutBinding
import java.util.Locale

class OnLiveSeenRoomActivity : BaseActivity() {

    private val bindingLazy = lazy {
        KkOnLiveSeenRoomLayoutBinding.inflate(layoutInflater)
    }

    private val binding by bindingLazy

    private val adapter: SeenAdapter? = SeenAdapter(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setIAdapter(adapter)
    }

    class SeenAdapter(private val mContext: Context) : RecyclerView.Adapter<SeenAdapter.ViewHolder>() {
        private var items: ArrayList<RoomNode>? = null

        /**
         * Keeps the given list and calls notifyDataSetChanged so every visible row is rebound;
         * passing null empties the list, because getItemCount then returns 0.
         */
        fun setItems(items: ArrayList<RoomNode>?) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return if (items != null) items?.size!! else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(mContext).inflate(2131492988, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // With a null list, data is null and the whole let block is skipped, so only the
            // divider below is updated.
            val data = items?.get(position)
            data?.let {
                // The placeholder is picked from the node's sex, and the image size is 49dp
                // converted to pixels.
                GlideUtil.loadWithPlaceholder(it.sex,
                    Util.dpToPxDensity(49f), it.avatar, holder.headImage)
                // actorTag 1 shows the actor level image; any other value hands the rich level and
                // user id to ResourceUtil instead.
                if (it.actorTag == 1)
                    holder.richOrActorLevel
                        .setImageResource(Util.getResourceColorValue(it.actorLevel))
                else
                    ResourceUtil.showRichLevel(it.richLevel, it.userId, holder.richOrActorLevel)
                // A null room name is shown as empty text.
                holder.nickName.text = it.roomName ?: ""
                holder.onlineCount.text = it.curMembers.toString()

                // The drawable is fetched again on each bind and cast to AnimationDrawable; the
                // cast throws if the resource is any other drawable type.
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.kk_live_sound_waves_anim)
                val animationDrawable = drawable as AnimationDrawable
                holder.arrow.background = animationDrawable
                // Only isOnMicrophone 1 shows the mic label and the running wave; any other value
                // hides both and stops the animation.
                if (it.isOnMicrophone == 1) {
                    holder.inMicText.visibility = View.VISIBLE
                    holder.arrow.visibility = View.VISIBLE
                    animationDrawable.start()
                } else {
                    holder.inMicText.visibility = View.GONE
                    animationDrawable.stop()
                    holder.arrow.visibility = View.GONE
                }

                // 主播标示
                if (it.actorTag == 1) {
                    // For anchors, playState above 0 counts as live: the online count is shown and
                    // the wave is made visible and started even when isOnMicrophone hid it above.
                    // playState 0 hides the count and shows the time since liveendtime, but only
                    // if the formatted text is non-empty. Negative values hide both fields.
                    when {
                        it.playState > 0 -> {
                            holder.lastPlayTime.visibility = View.GONE
                            holder.onlineCount.visibility = View.VISIBLE
                            holder.arrow.visibility = View.VISIBLE
                            animationDrawable.start()
                        }
                        it.playState == 0 -> {
                            holder.onlineCount.visibility = View.GONE
                            val time = MeshowUtil.formatElapsedTime(mContext, it.liveendtime)
                            if (!TextUtils.isEmpty(time)) {
                                holder.lastPlayTime.visibility = View.VISIBLE
                                // The formatted elapsed time fills the placeholder in the
                                // last_play_time string; Locale.US keeps the formatting
                                // independent of the device locale.
                                holder.lastPlayTime.text = String.format(Locale.US, mContext.getString(R.string.last_play_time), time)
                            } else {
                                holder.lastPlayTime.visibility = View.GONE
                            }
                        }
                        else -> {
                            holder.lastPlayTime.visibility = View.GONE
                            holder.onlineCount.visibility = View.GONE
                        }
                    }
                }

                // The fans count appears only when it is non-zero and the room is live. For
                // example, fansMembers 12 with playState 1 shows the formatted text, while the
                // same count with playState 0 hides it.
                if (it.fansMembers == 0) {
                    holder.fansCount.visibility = View.GONE
                } else {
                    if (it.playState > 0) {
                        holder.fansCount.visibility = View.VISIBLE
                        holder.fansCount.text = String.format(
                            Locale.US,
                            mContext.getString(R.string.fans_count_num),
                            it.fansMembers.toString()
                        )
                    } else {
                        holder.fansCount.visibility = View.GONE
                    }
                }
            }
            // Only the last row hides its divider. With 3 items, positions 0 and 1 show it and
            // position 2 hides it. A null list makes the right side 0, so position 0 hides it.
            if (position == (items?.size?.minus(1) ?: 0)) {
                holder.divideLine.visibility = View.GONE
            } else {
                holder.divideLine.visibility = View.VISIBLE
            }
        }

        /**
         * Every child view is looked up once when the holder is created, so binds reuse these
         * references instead of searching the row again.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val headImage: CircleImageView = itemView.findViewById(R.id.head)
            val richOrActorLevel: ImageView = itemView.findViewById(R.id.rich_or_actor_lv)
            val nickName: TextView = itemView.findViewById(R.id.nick_name)
            val arrow: ImageView = itemView.findViewById(R.id.item_arrow)
            val inMicText: TextView = itemView.findViewById(R.id.in_mic_tv)
            val onlineCount: TextView = itemView.findViewById(R.id.online_count)
            val fansCount: TextView = itemView.findViewById(R.id.fans_count)
            val divideLine: View = itemView.findViewById(R.id.divide_line)
            val lastPlayTime: TextView = itemView.findViewById(R.id.last_play_time)

            init {
                // Runs once per holder, so the setting holds for every row this holder later
                // binds.
                headImage.setDrawBackground(false)
            }

        }

    }

}
