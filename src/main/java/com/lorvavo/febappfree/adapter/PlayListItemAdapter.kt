/*
 * Shows an expandable song list in which each group row has a title and a play button, and its
 * single child row shows text. Bundled MP3 assets play through one MediaPlayer. The shared
 * FebAppFree.globalVar holds the index of the current group. getGroupView reads it to pick each
 * row's icon and sets it when another row's button is tapped. Play loads the matching asset and,
 * when a song finishes, advances the index and calls itself.
 */
package com.lorvavo.febappfree.adapter

import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import com.lorvavo.febappfree.FebAppFree
import com.lorvavo.febappfree.R

class PlayListItemAdapter (
    var context: Context,
    var expandableListView: ExpandableListView,
    var header: List<String>,
    var body: List<String>,
    var razdel: String,

    ) : BaseExpandableListAdapter() {

    private var notificationManager: NotificationManager? = null
    private var titles: MutableList<String> = mutableListOf()

    /**
     * Play replaces this player for each new song, so getGroupView's icon check and the
     * pause/resume taps act on the latest one.
     */
    var mediaplayer = MediaPlayer();

    override fun getGroup(groupPosition: Int): Any {
        return header[groupPosition]
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {

        var convView = convertView
        val layoutInflater =
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new row is inflated on every call instead of reusing convertView, so the listeners
        // below are attached to a fresh view each time.
        convView = layoutInflater.inflate(R.layout.song_row, null)
        val tv: TextView? = convView?.findViewById(R.id.name)
        tv?.text = getGroup(groupPosition).toString()
        // Tapping the title toggles the group, which shows or hides its one text child.
        tv?.setOnClickListener {
            if (expandableListView.isGroupExpanded(groupPosition)) {
                expandableListView.collapseGroup(groupPosition)
            }else{
                expandableListView.expandGroup(groupPosition)
            }

        }

        val playButton: ImageView? = convView?.findViewById(R.id.playButton)

        // A row starts with the pause icon only if it is the current group and audio is playing.
        // Other rows keep the icon the layout gives them.
        if(FebAppFree.globalVar== groupPosition){
            if(mediaplayer.isPlaying()){
                playButton?.setImageResource(R.drawable.list_pause)
            }
        }

        playButton?.setOnClickListener {

            fun stopMp3(){
                mediaplayer?.pause();
            }
            fun startMp3(){
                mediaplayer?.start();
            }

            // Tapping the current group's button pauses or resumes the existing player without
            // reloading. Tapping any other group makes it current and reloads through Play.
            if(FebAppFree.globalVar== groupPosition){
                playButton.setImageResource(R.drawable.list_play)
                if(mediaplayer.isPlaying()){
                    playButton.setImageResource(R.drawable.list_play)
                    stopMp3()
                }else{
                    playButton.setImageResource(R.drawable.list_pause)
                    startMp3()
                }
            }else{
                FebAppFree.globalVar= groupPosition
                playButton.setImageResource(R.drawable.list_pause)
                Play(parent,convView!!)
            }
        }

        return convView
    }

    /**
     * Loads and plays the asset for the group in FebAppFree.globalVar. A value of -1 means no
     * group is selected, so nothing is loaded.
     */
    fun Play(parentView:ViewGroup?, convView: View){
        if(FebAppFree.globalVar == -1){
            return
        }

        val res: Resources = context.resources

        // This array is used only for its size, which decides where playback wraps back to the
        // first song.
        var audioStringList: Array<String> = res.getStringArray(R.array.items_mart)
        titles = mutableListOf()
        titles.addAll(audioStringList.asList())

        // The old player is released and a new one is built, so a player that was already prepared
        // never gets a second data source.
        mediaplayer?.reset();
        mediaplayer?.release()
        mediaplayer = MediaPlayer()
        // Asset names are one-based: with razdel "mart" and globalVar 2, the file opened is
        // mart_song3.mp3.
        val assetfiledescriptor = context?.getAssets()?.openFd(razdel+"_song"+ (FebAppFree.globalVar + 1).toString()+".mp3")
        // An asset descriptor can point inside the packaged APK file, so the start offset and
        // length select just this MP3. The descriptor is closed once the data source has been set.
        mediaplayer?.setDataSource(assetfiledescriptor?.getFileDescriptor(),assetfiledescriptor!!.startOffset, assetfiledescriptor.length)
        assetfiledescriptor?.close()
        mediaplayer?.setLooping(false); //Не зацикливаем mp3
        mediaplayer.setOnPreparedListener {
            mediaplayer?.start(); //Стартуем!
            // Scrolls the list so the group now playing is selected.
            expandableListView.setSelectedGroup(FebAppFree.globalVar)
            // Each visible child's group is looked up from its list position, so scrolling or an
            // expanded group above does not shift which row shows pause.
            for (i in 0 until parentView!!.getChildCount()) {
                val child = parentView.getChildAt(i)
                if(ExpandableListView.getPackedPositionGroup(expandableListView.getExpandableListPosition(expandableListView.firstVisiblePosition + i))!=FebAppFree.globalVar){
                    val playButton: ImageView? = child?.findViewById(R.id.playButton)
                    playButton?.setImageResource(R.drawable.list_play)

                }else{
                    val playButton: ImageView? = child?.findViewById(R.id.playButton)
                    playButton?.setImageResource(R.drawable.list_pause)
                }
            }
            // The row passed in is also set to pause, whatever the loop above found for it.
            val rowPlayButton: ImageView = convView.findViewById(R.id.playButton)
            rowPlayButton.setImageResource(R.drawable.list_pause)
        }
        // prepare() runs synchronously, so the asset is loaded before Play returns.
        mediaplayer?.prepare()
        // После последней песни начинаем снова с первой
        mediaplayer.setOnCompletionListener {
            // With five titles, finishing index 4 sets globalVar to 0, and finishing index 1 sets
            // it to 2. Play then builds a new player for that song.
            if(FebAppFree.globalVar==titles.size-1){
                FebAppFree.globalVar= 0
            }else{
                FebAppFree.globalVar += 1
            }
            Play(parentView,convView)
        }

    }

    /**
     * Each group has exactly one child, which shows the body entry at the group's index.
     * childPosition is ignored.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return body[groupPosition]
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var convView = convertView
        val layoutInflater =
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        convView = layoutInflater.inflate(R.layout.song_row_text,  null)
        val tv = convView?.findViewById<TextView>(R.id.text)
        tv?.text = getChild(groupPosition, childPosition).toString()
        tv?.setOnClickListener {
        }

        return convView
    }

    override fun getGroupCount(): Int {
        return header.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Because each group has one child, this id is always 0.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
