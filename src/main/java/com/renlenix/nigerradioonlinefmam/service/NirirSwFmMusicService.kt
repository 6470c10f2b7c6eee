/*
 * Runs a foreground Android service that plays a queue of radio entries through ExoPlayer and
 * exposes it to a notification and a media session. Each start intent carries the chosen entry and
 * the whole list as JSON. createMusicPlayer rotates the list so the chosen entry comes first,
 * builds one media source per entry, and connects the notification manager and session connector
 * to the new player. Entry i of musicList is media item i of the player, and the notification, the
 * session queue, the 100 ms reporting loop and next/prev all depend on that. Bound clients reach
 * the instance through LocalBinder, and playerError drops a failing entry and rebuilds everything
 * paused.
 */
package com.renlenix.nigerradioonlinefmam.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.offline.FilteringManifestParser
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import com.renlenix.nigerradioonlinefmam.NirirSwFmMainActivity
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmPopular

import kotlin.KotlinNullPointerException

import org.json.JSONArray

class NirirSwFmMusicService :Service() {

    /**
     * Used both for the placeholder foreground notification and for the notification manager, so
     * the manager's notification replaces the placeholder under the same id.
     */
    private val PLAYBACK_NOTIFICATION_ID =
        1

    /**
     * Id of the channel created in createMusicPlayer on API 26 and above; the notification manager
     * posts on this channel.
     */
    private val PLAYBACK_CHANNEL_ID =
        "Player Channel"
    private var playerNotificationManager: PlayerNotificationManager?=null

    /**
     * Playback queue whose entry i is the player's media item i, because the sources are built
     * from this list in the same order.
     */
    var musicList: ArrayList<NirirSwFmPopular> = ArrayList()
    /**
     * Set by playerError, which leaves the rebuilt player paused; next, prev and play clear it,
     * and next and prev then restart playback.
     */
    private var playerHasError = false
    /**
     * Assigned in createMusicPlayer and playerError before any source is built; buildMediaSource
     * reads it for every factory, so calling it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataSourceFactory: DefaultDataSource.Factory
    /**
     * Becomes true once a reporting runnable has run, and false again only when the loop catches a
     * KotlinNullPointerException; while true, createMusicPlayer and playerError start no second
     * loop.
     */
    private var isHandlerIsRunning = false
    private var mediaSession: MediaSessionCompat? = null
    private var mediaSessionConnector: MediaSessionConnector? = null
    /**
     * Receiver of the 100 ms index reports; null until setNotificationCallbacks is called, and
     * while null the loop only reschedules itself.
     */
    private var notificationCallback: NotificationCallback? = null
    private var player: ExoPlayer? = null

    interface NotificationCallback {
        fun onWindowIndex(index:Int, popular: NirirSwFmPopular)
    }
    /**
     * Returns the same LocalBinder for every bind; binder is a property initialized when the
     * service is constructed, so it exists before any bind.
     */
    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    private val binder =
        LocalBinder()

    var BASE_ACTIONS = 2359815L
    /**
     * getService hands out the service instance itself, so a client in the same process calls its
     * methods directly.
     */
    inner class LocalBinder :Binder(){
        fun getService():NirirSwFmMusicService {
            Log.e("Service", "getService : binderCalled")
            return this@NirirSwFmMusicService
        }
    }

    /**
     * Every start rebuilds the player from this intent's extras. START_NOT_STICKY keeps the system
     * from restarting the service with a null intent, which createMusicPlayer would reject at
     * intent!!.
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        Log.e("Service", "onStartCommand : ")
        if (Build.VERSION.SDK_INT >= 26){
            createMusicPlayer(intent)
        } else{
            createMusicPlayer(intent)
        }
        return START_NOT_STICKY
    }
    /**
     * Needs an intent with objToPlay, a JSON object for one entry, and objsList, a JSON array of
     * entries; playback starts at once with the chosen entry.
     */
    fun createMusicPlayer(intent: Intent?){

        // From API 26 a notification must name an existing channel, so the low-importance channel
        // is created before the placeholder is posted.
        if (Build.VERSION.SDK_INT >= 26) {
            val playbackChannelName = getString(R.string.play_back_chanel_name)

            val channelDescription = getString(R.string.channel_description)

            val notificationImportance = NotificationManager.IMPORTANCE_LOW

            val channel =
                NotificationChannel(PLAYBACK_CHANNEL_ID, playbackChannelName, notificationImportance)

            channel.description = channelDescription

            (( getSystemService(NOTIFICATION_SERVICE)) as NotificationManager).createNotificationChannel(
                channel
            )

            // Placeholder that puts the service in the foreground until the notification manager
            // posts the real notification under the same id.
            startForeground(
                PLAYBACK_NOTIFICATION_ID,
                Notification.Builder(this, PLAYBACK_CHANNEL_ID).build()
            )
        }
        else if (Build.VERSION.SDK_INT >= 26) {
            startForeground(
                PLAYBACK_NOTIFICATION_ID,
                Notification.Builder(this, PLAYBACK_CHANNEL_ID).build()
            )
        } else {
            // Below API 26 there are no channels, and the builder takes the context alone.
            startForeground(
                PLAYBACK_NOTIFICATION_ID,
                Notification.Builder(this).build()
            )
        }



        // A later start replaces what an earlier one built: its player, notification and session
        // are let go before the queue that they read is emptied.
        playerNotificationManager?.setPlayer(null)
        player?.release()
        mediaSession?.release()
        musicList.clear()

        // A null intent fails here with a NullPointerException; this entry is always added first,
        // so it becomes item 0.
        val gsonObject = Gson().fromJson<NirirSwFmPopular>(intent!!.getStringExtra("objToPlay"),NirirSwFmPopular::class.java )
        musicList.add( gsonObject)
        // Text that is not a JSON array makes this constructor throw JSONException.
        val objsList = JSONArray(intent.getStringExtra("objsList"))

        // Example: entries A, B, C with B chosen come back as B, C, A; if no entry has the chosen
        // URL, the array comes back unchanged and the queue becomes the chosen entry followed by
        // all of them.
        val sort = sortObjects(gsonObject, objsList)

        val len = sort.length()

        for (i in 0 until len){
            val obj =  Gson().fromJson<NirirSwFmPopular>(sort.getJSONObject(i).toString() ,NirirSwFmPopular::class.java )
            // Skips the copy of the chosen entry already at index 0, but only when both URL and
            // name match; a null URL or name in either entry throws here.
            if (!(gsonObject!!.getUrl()!! == obj!!.getUrl()!! && gsonObject!!.getName()!! == obj!!.getName()!!))
            musicList.add(  obj)
        }


        player = ExoPlayer.Builder(this).build()
        dataSourceFactory =
            DefaultDataSource.Factory(this)


        val mediaSource: ConcatenatingMediaSource =
            ConcatenatingMediaSource()

        // One source per entry in queue order, so a player item index can be used as a musicList
        // index.
        for ( song in musicList) {

            val url = song!!.getName()
            val parse = Uri.parse(song!!.getUrl() )
            // Takes the text after the last dot of the name, so "live.mp3" gives "mp3" and a name
            // without a dot gives null; buildMediaSource infers the source type from the URI.
            val overrideExtension =
                if (url!!.contains(".")) url!!.substring(url!!.lastIndexOf(".") + 1, url!!.length) else null

            mediaSource.addMediaSource(
                buildMediaSource(
                    parse,
                    overrideExtension
                )!!
            )
        }


        // The player starts on item 0, the chosen entry, and plays as soon as enough is buffered
        // because playWhenReady is true.
        player!!.setMediaSource(mediaSource)
        player?.prepare()
        player?.playWhenReady = true



        // The adapter reads the title and text from musicList at the player's current index, so
        // the list must stay in step with the player's items.
        playerNotificationManager =  PlayerNotificationManager.Builder(
            this,
            PLAYBACK_NOTIFICATION_ID,
            PLAYBACK_CHANNEL_ID
        )
            .setMediaDescriptionAdapter(object :
                PlayerNotificationManager.MediaDescriptionAdapter {
                override fun getCurrentContentTitle(player: Player): CharSequence {
                    return musicList!![player.currentMediaItemIndex].getName()!!
                }

                // Tapping the notification opens the main activity with moveFragment set to
                // playerFragment, using request code 0 and FLAG_IMMUTABLE.
                override fun createCurrentContentIntent(player: Player): PendingIntent? {
                    val intent = Intent(this@NirirSwFmMusicService, NirirSwFmMainActivity::class.java)
                    intent.putExtra("moveFragment", "playerFragment")
                    return PendingIntent.getActivity(
                        this@NirirSwFmMusicService, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                }

                override fun getCurrentContentText(player: Player): CharSequence? {
                    return musicList[player.currentMediaItemIndex].getName()!!
                }

                override fun getCurrentLargeIcon(
                    player: Player,
                    callback: PlayerNotificationManager.BitmapCallback
                ): Bitmap? {

                    // Decodes the launcher icon synchronously and returns it, so the bitmap
                    // callback is not used.
                    return BitmapFactory.decodeResource(
                            this@NirirSwFmMusicService.baseContext.resources,
                            R.mipmap.ic_launcher
                        )
                }
            }).setNotificationListener(object : PlayerNotificationManager.NotificationListener {

                override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
                    super.onNotificationPosted(notificationId, notification, ongoing)

                    // Public visibility lets the full notification content show on the lock
                    // screen.
                    notification.visibility = Notification.VISIBILITY_PUBLIC

                    // Each posted notification becomes the foreground notification under its id,
                    // which replaces the placeholder.
                    startForeground(notificationId, notification)
                }

                override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                    super.onNotificationCancelled(notificationId, dismissedByUser)
                }
            }).build()

        playerNotificationManager?.setPlayer(player)


        mediaSession =
            MediaSessionCompat(this, "media_session")
        mediaSession!!.isActive = true
        playerNotificationManager?.setMediaSessionToken(
            mediaSession!!.sessionToken
        )

        // With a single entry there is no other item to move to, so the next and previous buttons
        // are hidden.
        if (musicList.size == 1) {
            playerNotificationManager?.setUseNextAction(false)
            playerNotificationManager?.setUsePreviousAction(false)
        }

        // Initial session state is paused at position 0 with speed 1, set before the connector
        // takes the session over.
        val builder =
            PlaybackStateCompat.Builder().setActions(55L).setState(PlaybackStateCompat.STATE_PAUSED, 0, 1.0f)
        mediaSession?.setPlaybackState(builder.build())


        mediaSessionConnector =
            MediaSessionConnector(mediaSession!!)
        // The session queue comes from the player's timeline, and each window index is looked up
        // in musicList.
        mediaSessionConnector!!.setQueueNavigator(object : TimelineQueueNavigator(mediaSession!!) {
            // Skip commands that reach the session are only logged here and do not seek the
            // player.
            override fun onSkipToPrevious(player: Player) {
                Log.e(
                    "Service",
                    "getMediaDescription : onSkipToPrevious :: " + player.previousMediaItemIndex.toString() + " "
                )

            }

            override fun onSkipToNext(player: Player) {
                Log.e(
                    "Service",
                    "getMediaDescription : onSkipToNext :: " + player.nextMediaItemIndex
                )
            }

            override fun getMediaDescription(
                player: Player,
                windowIndex: Int
            ): MediaDescriptionCompat {
                // The media id is the window index as text, for example "2" for the third item;
                // the title, subtitle and description are all the entry's name.
                return MediaDescriptionCompat.Builder().setMediaId(windowIndex.toString()).setTitle(
                        musicList!![windowIndex].getName()
                    ).setSubtitle(
                        musicList!![windowIndex].getName()
                    ).setDescription(musicList!![windowIndex].getName()).build()
            }
        })

        mediaSessionConnector?.setPlayer(player)

        // A chain already running goes on with the new player, so a second one is not started.
        if (!isHandlerIsRunning) {
            startHandler()
        }
    }

    // Reports the current item to the callback every 100 ms while a player exists.
    private fun startHandler() {
        // Posted on the main looper, the thread onStartCommand runs on, so the runnable reads the
        // player on that thread.
        val handler = Handler(mainLooper)
        val r = Runnable {
            isHandlerIsRunning = true
            try {
                // While a player exists, the runnable posts a new one through startHandler, which
                // keeps the reports going every 100 ms; when the player is null, nothing more is
                // posted.
                if (player != null) {
                    if (notificationCallback != null) {
                        notificationCallback!!.onWindowIndex(player?.getCurrentMediaItemIndex()!!, musicList[player?.getCurrentMediaItemIndex()!!])
                    }
                    startHandler()
                }
            } catch (e: KotlinNullPointerException) {
                isHandlerIsRunning = false
                e.printStackTrace()
            }
        }

        handler.postDelayed(r, 100)
    }

    // Rotates the list so that the entry with the URL of play comes first.
    private fun sortObjects(play:NirirSwFmPopular, objsList:JSONArray): JSONArray {
        // Finds the first entry whose URL equals the chosen entry's URL; names are not compared
        // here.
        val len = objsList.length()
        var index: Int = -1
        for (i in 0 until len){
            val fromJson = Gson().fromJson(objsList.getJSONObject(i).toString(), NirirSwFmPopular::class.java)
            if (fromJson!!.getUrl()!! == play.getUrl()!!){
                index = i
                break
            }
        }

        val jsonArray = JSONArray()
        var lastIndex = objsList!!.length()-1
        // An index of 0 means the entry is already first and -1 means it was not found; in both
        // cases the input array is returned as it is.
        if (index == 0 || index == -1) return objsList
        // Example with five entries and the match at 2: items 2, 3 and 4 are copied first, then
        // items 0 and 1.
        for (i in index..lastIndex){
            jsonArray.put(  objsList!!.getJSONObject(i) )
        }
         lastIndex =  index-1
        for (i in 0..lastIndex){
            jsonArray.put(  objsList!!.getJSONObject(i) )
        }

        return jsonArray
    }


    /**
     * Adds the listener only to the current player; a player built later by createMusicPlayer or
     * playerError starts without it, and with no player nothing is added.
     */
    fun setCallback(listener: Player.Listener) {
        player?.addListener(listener)

    }

    override fun onCreate() {
        super.onCreate()

        Log.e("Service", "created : ")
    }

    /**
     * Detaches the notification and the session connector before releasing the player so they
     * stop tracking a released instance, then releases the session.
     */
    override fun onDestroy() {
        playerNotificationManager?.setPlayer(null)
        mediaSessionConnector?.setPlayer(null)
        player?.release()
        player = null
        mediaSession?.release()
        super.onDestroy()
    }

    /**
     * The type comes from the URI alone: a path ending in .mpd gives DASH, .m3u8 gives HLS, .ism
     * or .isml gives SmoothStreaming, and anything else gives TYPE_OTHER.
     */
    private fun buildMediaSource(uri: Uri?, overrideExtension: String?): MediaSource? {
        Log.e("ZZZ", "URL :: $uri  overrideExtension :: $overrideExtension")
        when (@C.ContentType val type = Util.inferContentType(uri!!)) {
            // With null stream keys, the filtering parser passes on the whole parsed manifest.
            C.TYPE_DASH -> return DashMediaSource.Factory(
                DefaultDashChunkSource.Factory(dataSourceFactory),
                dataSourceFactory)
                .setManifestParser(
                    FilteringManifestParser(
                        DashManifestParser(), null
                    )
                )
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_SS -> return SsMediaSource.Factory(
                DefaultSsChunkSource.Factory(dataSourceFactory),
                dataSourceFactory)
                .setManifestParser(
                    FilteringManifestParser(
                        SsManifestParser(), null
                    )

                )
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_HLS -> return HlsMediaSource.Factory(dataSourceFactory)
                .setPlaylistParserFactory(
                    DefaultHlsPlaylistParserFactory()
                )
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_OTHER -> return ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
            else -> {
                // Any other inferred type throws; createMusicPlayer and playerError do not catch
                // it, so such an entry stops the whole build.
                throw IllegalStateException("Unsupported type: $type")
            }

        }
    }


    /**
     * Wraps past the end, so with three items index 2 moves to 0; after playerError it also clears
     * the flag and restarts the paused player.
     */
    fun next() {
        var index = player!!.getCurrentMediaItemIndex()
        ++index
        if (index == this.musicList!!.size) {
            index = 0
        }
        player?.seekTo(index, 0L)
        if (this.playerHasError) {
            this.playerHasError = false
            player?.playWhenReady = true
        }
    }
    /**
     * Wraps before the start, so index 0 moves to the last item, size - 1.
     */
    fun prev() {
        var index = player!!.getCurrentMediaItemIndex()
        --index
        if (index == -1) {
            index = this.musicList!!.size - 1
        }
        player?.seekTo(index, 0L)
        if (this.playerHasError) {
            this.playerHasError = false
            player?.playWhenReady = true
        }
    }
    /**
     * Only clears playWhenReady; the position and the current item are kept.
     */
    fun pause() {
        player?.playWhenReady = false
    }
    /**
     * Clears the error flag and resumes; with no player, only the flag changes.
     */
    fun play() {
        if (this.playerHasError) {
            this.playerHasError = false
        }
        player?.playWhenReady = true
    }
    /**
     * Needs a player; with none, the null result fails the cast to Boolean.
     */
    fun playWhenReady(): Boolean {
        return player?.getPlayWhenReady() as Boolean
    }
    /**
     * Replaces any earlier callback; the loop reads this field on each run, so the new callback
     * gets reports from the next tick on.
     */
    fun setNotificationCallbacks(notificationCallback: NotificationCallback) {
        this.notificationCallback = notificationCallback
    }
    /**
     * The entry the player is on now; it throws NullPointerException when no player exists.
     */
    val currenntPlayingDetails: NirirSwFmPopular
        get() = this.musicList[player?.getCurrentMediaItemIndex()!!]
    /**
     * Builds a new player, notification manager and session from the shortened list; index must be
     * a valid musicList index, or removeAt throws IndexOutOfBoundsException.
     */
    fun playerError(index: Int) {
        playerHasError = true
        playerNotificationManager?.setPlayer(null)
        player?.release()
        player = null
        // The list changes only now: releasing the old player still reports its items by index.
        musicList.removeAt(index)
        // The entry that followed the failed one comes first: A, B, C, D failing at 1 gives A, C,
        // D and then C, D, A. Failing at the last index wraps to the start.
        this.sortMusicList(index)

        player = ExoPlayer.Builder(this).build()
        dataSourceFactory =
            DefaultDataSource.Factory(this)


        val mediaSource: ConcatenatingMediaSource =
            ConcatenatingMediaSource()

        for ( song in musicList) {

            val url = song!!.getName()
            val parse = Uri.parse(song!!.getUrl() )
            val overrideExtension =
                if (url!!.contains(".")) url!!.substring(url!!.lastIndexOf(".") + 1, url!!.length) else null

            mediaSource.addMediaSource(
                buildMediaSource(
                    parse,
                    overrideExtension
                )!!
            )
        }


        player?.setMediaSource(mediaSource)
        player?.prepare()
        // The rebuilt player stays paused until play, next or prev starts it and clears
        // playerHasError.
        player?.playWhenReady = false

        playerNotificationManager =  PlayerNotificationManager.Builder(
            this,
            PLAYBACK_NOTIFICATION_ID,
            PLAYBACK_CHANNEL_ID
        ).setMediaDescriptionAdapter(object : PlayerNotificationManager.MediaDescriptionAdapter {
                override fun getCurrentContentTitle(player: Player): CharSequence {
                    return musicList!![player.currentMediaItemIndex].getName()!!
                }

                override fun createCurrentContentIntent(player: Player): PendingIntent? {
                    val intent = Intent(this@NirirSwFmMusicService, NirirSwFmMainActivity::class.java)
                    intent.putExtra("moveFragment", "playerFragment")
                    return PendingIntent.getActivity(
                        this@NirirSwFmMusicService,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE)
                }

                override fun getCurrentContentText(player: Player): CharSequence? {
                    return musicList[player.currentMediaItemIndex].getName()!!
                }

                override fun getCurrentLargeIcon(
                    player: Player,
                    callback: PlayerNotificationManager.BitmapCallback
                ): Bitmap {
                    return BitmapFactory.decodeResource(
                            this@NirirSwFmMusicService.baseContext.resources,
                            R.mipmap.ic_launcher)
                }
            }).setNotificationListener(object : PlayerNotificationManager.NotificationListener {

                override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
                    super.onNotificationPosted(notificationId, notification, ongoing)

                    notification.visibility = Notification.VISIBILITY_PUBLIC

                    startForeground(notificationId, notification)
                }

                override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                    super.onNotificationCancelled(notificationId, dismissedByUser)
                }
            }).build()

        playerNotificationManager?.setPlayer(player)


        // The session of the failed player is released before its replacement is made.
        mediaSession?.release()
        mediaSession =
            MediaSessionCompat(this, "media_session")
        mediaSession!!.isActive = true
        playerNotificationManager?.setMediaSessionToken(
            mediaSession!!.sessionToken
        )

        if (musicList.size == 1) {
            playerNotificationManager?.setUseNextAction(false)
            playerNotificationManager?.setUsePreviousAction(false)
        }

        val builder =
            PlaybackStateCompat.Builder().setActions(
                55L
            ).setState(PlaybackStateCompat.STATE_PAUSED, 0, 1.0f)

        mediaSession?.setPlaybackState(builder.build())


        mediaSessionConnector =
            MediaSessionConnector(mediaSession!!)
        mediaSessionConnector!!.setQueueNavigator(object : TimelineQueueNavigator(mediaSession!!) {
            override fun onSkipToPrevious(player: Player) {
                Log.e(
                    "Service",
                    "getMediaDescription : onSkipToPrevious :: " + player.previousMediaItemIndex.toString() + " "
                )

            }

            override fun onSkipToNext(player: Player) {
                Log.e(
                    "Service",
                    "getMediaDescription : onSkipToNext :: " + player.nextMediaItemIndex
                )
            }

            override fun getMediaDescription(
                player: Player,
                windowIndex: Int
            ): MediaDescriptionCompat {
                return MediaDescriptionCompat.Builder().setMediaId(windowIndex.toString()).setTitle(
                        musicList!![windowIndex].getName()
                    ).setSubtitle(
                        musicList!![windowIndex].getName()
                    ).setDescription(musicList!![windowIndex].getName()).build()
            }
        })

        mediaSessionConnector?.setPlayer(player)

        if (!isHandlerIsRunning) {
            startHandler()
        }
    }

    // Rotates the list so that the item at index comes first.
    private fun sortMusicList(index: Int) {
        // Example: A, B, C, D at index 2 becomes C, D, A, B; an index equal to the size leaves the
        // order unchanged.
        if (index == 0) return
        val musicList2: ArrayList<NirirSwFmPopular> = ArrayList<NirirSwFmPopular>()
        for (i in index until musicList!!.size) {
            musicList2.add(musicList!![i])
        }
        for (i2 in 0 until index) {
            musicList2.add(musicList!![i2])
        }
        musicList!!.clear()
        musicList!!.addAll(musicList2)
    }

    /**
     * This and the next two accessors need a player; with none, !! throws NullPointerException.
     */
    fun setPlayWhenReady(b: Boolean) {
        player!!.playWhenReady = b
    }
    fun getCurrentIndex(): Int {
        return player!!.currentMediaItemIndex
    }
    fun getPlaWhenReady(): Boolean {
        return player!!.playWhenReady
    }
    /**
     * Equals the player's item count, since both are built from this list.
     */
    fun getQueueSize(): Int {
        return musicList!!.size
    }

}
