/*
 * Shows the station now playing and passes the user's taps to the host activity, which must
 * implement PlayerFragmentInterface. The actual playback runs in NirirSwFmMusicService. play,
 * playNext and playPrev bind to it with an Intent that carries the station JSON (objToPlay) and
 * the list JSON (objsList). The ServiceConnection then builds the player and registers this
 * fragment as its listener and notification callback. From then on, player callbacks for state,
 * playWhenReady, errors and window index drive the icons, loader, visualiser and favourite mark,
 * both here and in the optional *Arg views. The mBound flag decides whether a call goes to the
 * service or starts a new bind.
 */
package com.renlenix.nigerradioonlinefmam.fragments

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.service.NirirSwFmMusicService
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRedirectToChrome
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmAudioVisualiser
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRadioBottomNavigation
import com.renlenix.nigerradioonlinefmam.view.NirirSwFmRoundedCornerLayout

import org.json.JSONArray
import org.json.JSONObject

class NirirSwFmPlayerFragment : Fragment(), Player.Listener,
    NirirSwFmMusicService.NotificationCallback {
    val TAG: String = "NirirSwFmPlayerFragment"
    private lateinit var ivRadioStationThumb: ImageView
    private lateinit var tvStationName: TextView
    private lateinit var tvTitle: TextView
    private lateinit var ivPlay: ImageView
    private lateinit var serviceIntent: Intent
    private lateinit var musicService: NirirSwFmMusicService
    /**
     * True only between onServiceConnected and an unbind or onServiceDisconnected. musicService is
     * lateinit, so reading it before the first connection throws.
     */
    private var mBound: Boolean = false

    private lateinit var playerFragmentInterface: PlayerFragmentInterface

    private lateinit var ivPrev: ImageView
    private lateinit var ivNext: ImageView
    private lateinit var ivPlayList: ImageView
    private lateinit var ivTimer: ImageView
    private lateinit var ivFavorite: ImageView
    private lateinit var ivShare: ImageView
    /**
     * JSON object of the current station. isFavorite, updatePlayer and playFromSearch read its
     * "id", "url", "thumb" and "name" keys, and it is handed as is to the host callbacks.
     */
    var objToPlay = ""
    /**
     * JSON array of the queue passed to the service. updatePlayer enables next and previous only
     * when it holds more than one entry.
     */
    private var objsList = ""
    /**
     * Last state from onPlaybackStateChanged. It starts at 0, which is not Player.STATE_IDLE, so
     * onPlayWhenReadyChanged updates the icons even before the first state callback.
     */
    private var PlaybackState = 0
    private var playWhenReady: Boolean = false
    /**
     * Window index last handled by onWindowIndex. onPlayerError sets it to -1 so that the next
     * index always counts as new.
     */
    private var currentIndex = 0
    /**
     * Views owned outside this fragment that mirror the title, play icon and thumbnail. Calls on
     * them are null-safe, except ivRadioStationThumbArg, which updatePlayer, playFromSearch and
     * onWindowIndex dereference with !!. It must therefore be set before those are called.
     */
    var tvTitleArg: TextView? = null
    var ivPlayArg: ImageView? = null
    var ivRadioStationThumbArg: ImageView? = null

    private lateinit var cardPlayerImageContainer: NirirSwFmRoundedCornerLayout
    private lateinit var controllContainer: LinearLayout

    private lateinit var playerSongOperationContainer: LinearLayout
    private lateinit var audioVisualiser: NirirSwFmAudioVisualiser
    private lateinit var pbLoader: FrameLayout
    /**
     * Passed to every visualiser call with !!, so it must be set before any player callback
     * arrives.
     */
    var radioBottomNavigation: NirirSwFmRadioBottomNavigation? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.nirirswfragment_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException unless the host activity implements
        // PlayerFragmentInterface.
        playerFragmentInterface = requireActivity() as PlayerFragmentInterface
        cardPlayerImageContainer = view.findViewById(R.id.cardPlayerImageContainer)
        controllContainer = view.findViewById(R.id.controllContainer)
        playerSongOperationContainer =
            view.findViewById(R.id.playerSongOperationContainer)
        audioVisualiser = view.findViewById(R.id.audioVisualiser)
        ivRadioStationThumb = view.findViewById(R.id.ivRadioStationThumb)
        tvStationName = view.findViewById(R.id.tvStationName)
        tvTitle = view.findViewById(R.id.tvTitle)
        ivPrev = view.findViewById(R.id.ivPrev)
        ivPlay = view.findViewById(R.id.ivPlay)
        ivNext = view.findViewById(R.id.ivNext)
        ivPlayList = view.findViewById(R.id.ivPlayList)
        ivPlayList.setOnClickListener {
            playerFragmentInterface.onListClick(tvTitle.text.toString(), objToPlay, objsList)
        }
        val ivQureka = view.findViewById<ImageView>(R.id.ivQureka)
        // Reads qurekaUrl through addata!!, so the server data must already be loaded when this is
        // tapped.
        ivQureka.setOnClickListener {
            NirirSwFmRedirectToChrome().openChromeCustomTabUrl(
                requireContext(),
                NirirSwFmServerData.singleton.addata!!.qurekaUrl,
                this@NirirSwFmPlayerFragment.requireContext().packageManager
            )
        }
        ivTimer = view.findViewById(R.id.ivTimer)
        ivTimer.setOnClickListener {
            playerFragmentInterface.onTimerClick(objToPlay)
        }
        ivFavorite = view.findViewById(R.id.ivFavorite)
        // The icon is chosen from the state before onFavClick runs, so it shows the toggled
        // result. A station that is a favourite now gets swrfavourite_player, which elsewhere
        // marks a non-favourite.
        ivFavorite.setOnClickListener {
            val isFav = isFavorite(objToPlay)
            if (isFav) {
                ivFavorite.setImageResource(R.drawable.swrfavourite_player)
            } else {
                ivFavorite.setImageResource(R.drawable.swris_favourite)
            }
            playerFragmentInterface.onFavClick(objToPlay)
        }
        ivShare = view.findViewById(R.id.ivShare)
        ivShare.setOnClickListener {
            playerFragmentInterface.onShareClick(objToPlay)
        }

        pbLoader = view.findViewById(R.id.pbLoader)

        // Play, next and previous go to the host rather than straight to play, playNext or
        // playPrev here.
        ivPlay.setOnClickListener {
            playerFragmentInterface.onPlayButtonClick()
        }
        ivNext.setOnClickListener {
            playerFragmentInterface.onNextButtonClick()
        }
        ivPrev.setOnClickListener {
            playerFragmentInterface.onPrevButtonClick()
        }
        val ivBack = view.findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * When bound, this toggles playback. If the service will play when ready it pauses and shows
     * the play icon; otherwise it resumes and hides the loader. When unbound, it shows the loader
     * and binds with BIND_AUTO_CREATE. Playback then starts later in onServiceConnected, and the
     * pause icon is set before that happens.
     */
    fun play() {
        if (mBound) {
            if (musicService.playWhenReady()) {
                ivPlay.setImageResource(R.drawable.swrplay)
                ivPlayArg?.setImageResource(R.drawable.swrplay)
                musicService.pause()
            } else {
                ivPlay.setImageResource(R.drawable.swrpause)
                musicService.play()
                pbLoader.visibility = View.INVISIBLE
            }
        } else {
            pbLoader.visibility = View.VISIBLE
            // Kept in a field because onServiceConnected passes this same Intent to
            // createMusicPlayer, and onDestroy checks whether it was ever set.
            serviceIntent = Intent(requireActivity(), NirirSwFmMusicService::class.java).apply {
                putExtra("objToPlay", objToPlay)
                putExtra("objsList", objsList)

            }
            requireActivity().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
            ivPlay.setImageResource(R.drawable.swrpause)
            ivPlayArg?.setImageResource(R.drawable.swrpause)
        }
    }

    /**
     * One shared connection object serves every bind and unbind call in this fragment.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as NirirSwFmMusicService.LocalBinder
            musicService = binder.getService()
            mBound = true
            // The player is built from the extras of whichever Intent was bound last.
            musicService.createMusicPlayer(serviceIntent)
            musicService.setCallback(this@NirirSwFmPlayerFragment)
            musicService.setNotificationCallbacks(this@NirirSwFmPlayerFragment)
            Log.e(TAG, "connection: connected")
            // objToPlay is replaced by the service's own record, serialised with Gson, so
            // favourite checks use the service's id and url.
            objToPlay = Gson().toJson(musicService.currenntPlayingDetails)
            if (isFavorite(objToPlay)) {
                ivFavorite.setImageResource(R.drawable.swris_favourite)
            } else {
                ivFavorite.setImageResource(R.drawable.swrfavourite_player)
            }

        }

        // Android calls this when the service connection is lost, not on unbind. Clearing mBound
        // makes the next play() bind again.
        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false
            Log.e(TAG, "connection: disconnected")
        }
    }


    /**
     * When bound, it asks the service for the next station and then refreshes the favourite icon
     * from objToPlay as it stands after next() returns. When unbound, it binds with the current
     * station instead of advancing.
     */
    fun playNext() {
        if (mBound) {
            musicService.next()
            if (isFavorite(objToPlay)) {
                ivFavorite.setImageResource(R.drawable.swris_favourite)
            } else {
                ivFavorite.setImageResource(R.drawable.swrfavourite_player)
            }
        } else {
            serviceIntent = Intent(requireActivity(), NirirSwFmMusicService::class.java).apply {
                putExtra("objToPlay", objToPlay)
                putExtra("objsList", objsList)

            }
            requireActivity().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
            ivPlay.setImageResource(R.drawable.swrpause)
        }

    }

    /**
     * The mirror of playNext: prev() when bound, otherwise a fresh bind with the current station.
     */
    fun playPrev() {
        if (mBound) {
            musicService.prev()
            if (isFavorite(objToPlay)) {
                ivFavorite.setImageResource(R.drawable.swris_favourite)
            } else {
                ivFavorite.setImageResource(R.drawable.swrfavourite_player)
            }
        } else {
            serviceIntent = Intent(requireActivity(), NirirSwFmMusicService::class.java).apply {
                putExtra("objToPlay", objToPlay)
                putExtra("objsList", objsList)

            }
            requireActivity().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
            ivPlay.setImageResource(R.drawable.swrpause)
        }
    }

    /**
     * Stores the new station and list and sets the next/previous controls from the list size (for
     * example, a one-entry list disables them). It fills the views from the station JSON and then
     * restarts playback through play(). Missing JSON keys or malformed JSON throw JSONException.
     */
    fun updatePlayer(objToPlay: String, objsList: String, title: String) {
        this.objToPlay = objToPlay
        this.objsList = objsList
        Log.e(TAG, "updatePlayer :: " + objToPlay)
        Log.e(TAG, "updatePlayer :: " + objsList)
        val jsonArray = JSONArray(objsList)
        if (jsonArray.length() > 1) {
            enableOtherControllers()
        } else {
            disableOtherControllers()
        }
        val details = JSONObject(objToPlay)
        Glide.with(requireContext()).load(details.getString("thumb"))
            .into(ivRadioStationThumb)
        Glide.with(requireContext()).load(details.getString("thumb"))
            .into(ivRadioStationThumbArg!!)
        tvStationName.text = details.getString("name")
        tvTitleArg?.text =details.getString("name")
        tvTitle.text = title
        if (isFavorite(objToPlay)) {
            ivFavorite.setImageResource(R.drawable.swris_favourite)
        } else {
            ivFavorite.setImageResource(R.drawable.swrfavourite_player)
        }
        // Unbinding, stopping the service and clearing mBound make play() take its bind branch.
        // The new Intent with the new extras then reaches createMusicPlayer.
        if (mBound) {
            requireActivity().unbindService(connection)
            musicService.stopSelf()
            ivPlay.setImageResource(R.drawable.swrplay)
            ivPlayArg?.setImageResource(R.drawable.swrplay)
            mBound = false
        }
        // Stopping the visualiser makes the next ready or playWhenReady callback call
        // startVisualizer instead of unpausing the old one.
        audioVisualiser.stop()
        play()

    }

    override fun onDestroy() {
        // Every bind sets serviceIntent first, so a bind still pending is let go too.
        // unbindService throws if the connection is no longer registered; the exception is
        // swallowed so stopSelf in finally still runs and the fragment can finish destroying.
        if (::serviceIntent.isInitialized) {
            try {
                requireActivity().unbindService(connection)
            } catch (e: Exception) {

            } finally {
                if (mBound) musicService.stopSelf()
            }
        }
        super.onDestroy()
    }


    /**
     * Hides the loader, leaves the visualiser shown as paused, and re-enables the play buttons
     * that buffering had disabled.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        error.printStackTrace()
        pbLoader.visibility = View.INVISIBLE
        // A stopped visualiser is started and then paused at once, so it shows the paused state.
        if (audioVisualiser.isAudioVisuliserStoped()) {
            audioVisualiser.startVisualizer(radioBottomNavigation!!)
            audioVisualiser.setAudioVisuliserPaused(true, radioBottomNavigation!!)
        }
        ivPlay.setImageResource(R.drawable.swrplay)
        ivPlay.isEnabled = true
        ivPlayArg?.setImageResource(R.drawable.swrplay)
        ivPlayArg?.isEnabled = true
        // Reads musicService directly. This relies on the callback coming only from a player in
        // the service, which is registered after connecting.
        Toast.makeText(
            requireActivity(),
            "Unable to connect " + musicService.currenntPlayingDetails.name,
            Toast.LENGTH_SHORT
        ).show()
        Log.e(TAG, "getQueueSize :: " + musicService.getQueueSize())
        // With more than one station queued, let the service move past the failing one
        if (musicService.getQueueSize() > 1) {
            // The service handles the failing index. Callbacks are registered again and objToPlay
            // is refreshed from whatever station the service now holds.
            musicService.playerError(musicService.getCurrentIndex())
            musicService.setCallback(this)
            musicService.setNotificationCallbacks(this)
            Log.e(TAG, "connection: connected")
            objToPlay = Gson().toJson(musicService.currenntPlayingDetails)
            // Forces onWindowIndex to refresh the views even if the service reports the same index
            // again.
            currentIndex = -1
            if (isFavorite(objToPlay)) {
                ivFavorite.setImageResource(R.drawable.swris_favourite)
            } else {
                ivFavorite.setImageResource(R.drawable.swrfavourite_player)
            }
        }
    }

    /**
     * Caches the flag for the STATE_READY branch of onPlaybackStateChanged. When true, the
     * visualiser resumes if paused or otherwise starts; when false, it pauses.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
        this.playWhenReady = playWhenReady
        if (playWhenReady) {
            pbLoader.visibility = View.INVISIBLE
        }
        if (playWhenReady) {
            if (audioVisualiser.isAudioVisuliserPaused()) {
                audioVisualiser.setAudioVisuliserPaused(false, radioBottomNavigation!!)
            } else {
                audioVisualiser.startVisualizer(radioBottomNavigation!!)
            }
        } else {
            audioVisualiser.setAudioVisuliserPaused(true, radioBottomNavigation!!)
        }

        Log.e(TAG, " playWhenReady: $playWhenReady")

        // Icons change only outside STATE_IDLE. For example, after a stop the play icon set
        // elsewhere is not overwritten here.
        if (PlaybackState != Player.STATE_IDLE) {
            if (!playWhenReady) {
                ivPlay.setImageResource(R.drawable.swrplay)
                ivPlayArg?.setImageResource(R.drawable.swrplay)
            } else {
                ivPlay.setImageResource(R.drawable.swrpause)
                ivPlayArg?.setImageResource(R.drawable.swrpause)

            }
        }

    }

    /**
     * While buffering, the loader shows and the play buttons are disabled so playback can't be
     * toggled mid-load. On STATE_READY the loader hides, the visualiser follows the cached
     * playWhenReady, and the buttons are enabled again.
     */
    override fun onPlaybackStateChanged(i: Int) {
        super.onPlaybackStateChanged(i)
        PlaybackState = i
        val stateString: String
        when (i) {
            Player.STATE_IDLE -> stateString = "ExoPlayer.STATE_IDLE      -"

            Player.STATE_BUFFERING -> {
                stateString = "ExoPlayer.STATE_BUFFERING -"
                pbLoader.visibility = View.VISIBLE
                ivPlay.isEnabled = false
                ivPlayArg?.isEnabled = false
                audioVisualiser.setAudioVisuliserPaused(false, radioBottomNavigation!!)
            }

            Player.STATE_READY -> {
                stateString = "ExoPlayer.STATE_READY     -"

                pbLoader.visibility = View.INVISIBLE
                if (playWhenReady) {
                    if (audioVisualiser.isAudioVisuliserPaused()) {
                        audioVisualiser.setAudioVisuliserPaused(false, radioBottomNavigation!!)
                    } else {
                        audioVisualiser.startVisualizer(radioBottomNavigation!!)
                    }
                } else {
                    audioVisualiser.setAudioVisuliserPaused(true, radioBottomNavigation!!)
                }
                ivPlay.isEnabled = true
                ivPlayArg?.isEnabled = true
            }

            Player.STATE_ENDED -> stateString = "ExoPlayer.STATE_ENDED     -"
            else -> stateString = "UNKNOWN_STATE             -"
        }

        Log.e(TAG, "changed state to  stateString: $stateString")
    }


    /**
     * Parses the JSON and reports a match only when some saved favourite has both the same id and
     * the same url. It throws if the favourite list is null or if either key is missing from the
     * JSON.
     */
    fun isFavorite(jsonObject: String): Boolean {
        val details = JSONObject(jsonObject)
        return NirirSwFmServerData.singleton.favorite!!.any {
            it.id!! == details.getString("id") && it.url!! == details.getString("url")
        }
    }

    /**
     * Callbacks the host activity must provide. Most receive the current station as a JSON string.
     */
    interface PlayerFragmentInterface {
        fun onTimerClick(jsonObject: String)
        fun onFavClick(jsonObject: String)
        fun onShareClick(jsonObject: String)
        fun onPlayButtonClick()
        fun onNextButtonClick()
        fun onPrevButtonClick()
        fun onListClick(title: String, jsonObject: String, objsList: String)
        fun updateRecentData(popular: NirirSwFmPopular)

    }

    /**
     * Reports whether the service is bound, not whether audio is playing. isPlayerPlaying answers
     * that.
     */
    fun isMusicPlaying(): Boolean {
        return mBound
    }

    /**
     * Throws if no connection has ever completed, because musicService is lateinit.
     */
    fun getCurrentPlayingObj(): NirirSwFmPopular {
        return musicService.currenntPlayingDetails
    }

    fun isPlayerPlaying(): Boolean {
        return if (mBound) {
            musicService.getPlaWhenReady()
        } else {
            false
        }
    }

    /**
     * Acts only when the index differs from currentIndex, so repeated reports of the same window
     * do nothing. A new index updates the views, objToPlay and the favourite icon, then passes the
     * station to the host's recent list.
     */
    override fun onWindowIndex(index: Int, popular: NirirSwFmPopular) {
        if (index != currentIndex) {
            currentIndex = index
            Glide.with(requireContext()).load(popular.thumb)
                .into(ivRadioStationThumb)
            Glide.with(requireContext()).load(popular.thumb)
                .into(ivRadioStationThumbArg!!)
            tvStationName.text = popular.name
            tvTitleArg?.text = popular.name
            objToPlay = Gson().toJson(popular)
            if (isFavorite(objToPlay)) {
                ivFavorite.setImageResource(R.drawable.swris_favourite)
            } else {
                ivFavorite.setImageResource(R.drawable.swrfavourite_player)
            }
            playerFragmentInterface.updateRecentData(popular)
        }
    }

    /**
     * Works like updatePlayer for a single station. objsList becomes "[]", which hides the list
     * button and disables next and previous, and the title is fixed to "Search".
     */
    fun playFromSearch(objToPlay: String) {
        this.objToPlay = objToPlay
        this.objsList = "[]"
        disableOtherControllers()
        val details = JSONObject(objToPlay)
        Glide.with(requireContext()).load(details.getString("thumb"))
            .into(ivRadioStationThumb)
        Glide.with(requireContext()).load(details.getString("thumb"))
            .into(ivRadioStationThumbArg!!)

        tvStationName.text = details.getString("name")
        tvTitleArg?.text = details.getString("name")
        tvTitle.text = "Search"
        if (isFavorite(objToPlay)) {
            ivFavorite.setImageResource(R.drawable.swris_favourite)
        } else {
            ivFavorite.setImageResource(R.drawable.swrfavourite_player)
        }
        if (mBound) {
            requireActivity().unbindService(connection)
            musicService.stopSelf()
            ivPlay.setImageResource(R.drawable.swrplay)
            ivPlayArg?.setImageResource(R.drawable.swrplay)
            mBound = false
        }
        audioVisualiser.stop()
        play()

    }

    /**
     * Mirrors the state last set by enableOtherControllers or disableOtherControllers;
     * getIsControllsEnabled reports it.
     */
    private var isOtherControllersEnabled: Boolean = false
    /**
     * Hides the list button and dims next and previous to half opacity, in addition to disabling
     * them.
     */
    private fun disableOtherControllers() {
        isOtherControllersEnabled = false
        ivPlayList.visibility = View.GONE
        ivNext.alpha = 0.5f
        ivPrev.alpha = 0.5f
        ivNext.isEnabled = false
        ivPrev.isEnabled = false
    }

    private fun enableOtherControllers() {
        isOtherControllersEnabled = true
        ivPlayList.visibility = View.VISIBLE
        ivNext.alpha = 1.0f
        ivPrev.alpha = 1.0f
        ivNext.isEnabled = true
        ivPrev.isEnabled = true
    }

    /**
     * Does nothing when unbound. When bound, it only clears playWhenReady, and
     * onPlayWhenReadyChanged then updates the icons and the visualiser.
     */
    fun onPauseCommand() {
        if (mBound) {

            musicService.setPlayWhenReady(false)
        }
    }

    fun getIsControllsEnabled(): Boolean {
        return isOtherControllersEnabled
    }
}
