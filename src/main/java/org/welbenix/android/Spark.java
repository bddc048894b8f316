/*
 * Main activity: onCreate builds every view and helper, and the activity then drives login, the
 * tab pages, channel, VOD and history lists, playback and the EPG. Most steps go through numbered
 * messages on the static SparkHandler. Other classes also reach the static cache, favourites lock,
 * loader, MediaPlayer and TVCore. Playback has two stages: playChannel hands an address to TVCore,
 * and openUrl plays a URL with MediaPlayer, then updates history and requests the EPG. Three
 * runnables reschedule themselves on the handler, for playback progress, hiding the controls
 * overlay and moving the EPG bar.
 */
package org.welbenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.SoundEffectConstants;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.grupopanda.lite.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;
import com.tvbus.engine.TVCore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.welbenix.android.beans.AuthInfo;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.beans.EpgBeans;
import org.welbenix.android.dialog.DetailsDialog;

import app.channels.ChannelGroups;
import app.channels.FavoriteChannels;
import app.channels.GroupCache;
import app.channels.LoginManager;
import app.channels.MessagePopup;
import data.LiveLoader;
import f2.StringCipher;
import player.PlaybackManager;
import player.PlayerControl;
import storage.Cache;
import storage.Prefs;
import strings.StringDecoder;
import ui.GuideFragment;
import ui.HomeFragment;
import ui.ChannelPage;
import ui.ClickNotifier;
import ui.ListPage;
import ui.LiveFragment;
import ui.LoginScreen;
import ui.Navigator;
import ui.ProgramFragment;
import util.Utils;

/**
 * A Activity principal: login, abas, listas de canais, player com controles e EPG.
 * As mensagens da tela passam por SparkHandler.
 */
public class Spark extends Activity {
    /**
     * Static so that CoreListener, LoadThread and the static helpers below can post to it. Each
     * onCreate replaces it, together with the activity reference that showToast reads back.
     */
    public static SparkHandler handler;
    public static Cache cache;
    /**
     * Serves as the monitor that LoadThread and refreshFavorites lock while rewriting or saving
     * FavoriteChannels.channels. A new instance is made on each onCreate.
     */
    public static FavoriteChannels favoriteChannels;
    public static boolean channelsRequested;
    public static boolean liveStarted;
    public static boolean playbackBlocked;
    /** 0 = MediaPlayer do Android. */
    public static int playerType = 0;
    public static LiveLoader liveLoader;
    public static MediaPlayer mediaPlayer;
    public static TVCore tvCore;

    public final String tag = "Spark";

    public RadioButton homeButton, liveTab, vodTab, replayTab, accountTab, appsTab;
    public CheckBox favoriteCheck;
    public View defaultTab, contentLayout, topBar, navBar, splashView, loadingView, controlsView, epgNowLayout, epgNextLayout;
    public TextView progressText, epgNowTitle, epgNowTime, epgNextTitle, epgNextTime, currentPosTextView,
            totalDurationTextView, controlInfoLabel, statusText, accountUser, accountServer, accountEnd;
    public SeekBar seekBar;
    public ProgressBar miniSeekBar, epgProgress;
    public ImageView channelLogo, channelLogoSmall, topLogo;
    public SurfaceView surfaceView;

    public GuideFragment guideFragment;
    public ProgramFragment programFragment;
    public LiveFragment liveFragment;
    public LoginManager authManager;
    public LoginScreen loginScreen;
    public Navigator navigator;
    public HomeFragment homeFragment;
    public ChannelPage channelPanel;
    public ListPage<ChannelBean> historyPage;
    public PlayerControl player;
    public MessagePopup messagePopup;
    public DetailsDialog detailsDialog;

    public int pendingChannelIndex;
    public Bundle playBundle;
    public boolean playbackPending;
    public String playUrl;
    public String playAddress;
    public int sourceIndex;
    public int progressValue;
    public int positionSeconds;
    /**
     * openUrl sets this to STARTED once prepareAsync is issued, and stopPlayback sets it to
     * STOPPED. It does not show whether video is actually running; isPlaying checks that.
     */
    public Constants.PlayState playState = Constants.PlayState.STOPPED;
    public int seekOffset;
    /**
     * Wall-clock time in ms after which hideOverlay may hide the controls. Each showControls(int)
     * call moves it forward.
     */
    public long overlayHideTime;
    public boolean epgVisible;
    public PlaybackTypes.PlayMode playMode;
    public int currentPosition;
    public int duration;
    /**
     * True from the start to the end of a touch drag on seekBar. The seek is applied only when the
     * drag ends.
     */
    public final AtomicBoolean isDragging = new AtomicBoolean(false);
    public ChannelBean currentItem;
    /**
     * loadVod replaces the whole list on success; it does not edit this list in place.
     */
    public List<ChannelBean> vodItems = new ArrayList<>();
    public List<EpgBeans.EpgBean> programmes = new ArrayList<>();
    /**
     * Most recent first. openUrl removes the item (matched by equals) before adding it at the
     * front, so a replayed item moves to the top instead of appearing twice.
     */
    public final LinkedList<ChannelBean> history = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The handler must exist before anything below posts to it; start() at the end of onCreate
        // sends message 9 through it.
        handler = new SparkHandler(this, Looper.getMainLooper());
        cache = new Cache(this);
        favoriteChannels = new FavoriteChannels();
        // These statics outlive an activity within the same process, so they are reset for each
        // new activity.
        liveLoader = null;
        liveStarted = false;
        channelsRequested = false;
        // ScreenAdapter scales its 1920-px design sizes against this width.
        DisplayInfo.screenWidth = getResources().getDisplayMetrics().widthPixels;

        contentLayout = findViewById(R.id.content_layout);
        topBar = findViewById(R.id.top_bar);
        navBar = findViewById(R.id.nav_bar);
        splashView = findViewById(R.id.splash);
        loadingView = findViewById(R.id.loading);
        controlsView = findViewById(R.id.controls);
        epgNowLayout = findViewById(R.id.epg_now);
        epgNextLayout = findViewById(R.id.epg_next);
        homeButton = findViewById(R.id.tab_home);
        liveTab = findViewById(R.id.tab_live);
        vodTab = findViewById(R.id.tab_vod);
        replayTab = findViewById(R.id.tab_replay);
        accountTab = findViewById(R.id.tab_account);
        appsTab = findViewById(R.id.tab_apps);
        // onSplashHidden moves focus to this tab after the first load.
        defaultTab = liveTab;
        favoriteCheck = findViewById(R.id.favorite_check);
        progressText = findViewById(R.id.progress_text);
        epgNowTitle = findViewById(R.id.epg_now_title);
        epgNowTime = findViewById(R.id.epg_now_time);
        epgNextTitle = findViewById(R.id.epg_next_title);
        epgNextTime = findViewById(R.id.epg_next_time);
        currentPosTextView = findViewById(R.id.current_pos);
        totalDurationTextView = findViewById(R.id.total_duration);
        controlInfoLabel = findViewById(R.id.control_info);
        statusText = findViewById(R.id.status_text);
        accountUser = findViewById(R.id.account_user);
        accountServer = findViewById(R.id.account_server);
        accountEnd = findViewById(R.id.account_end);
        seekBar = findViewById(R.id.seek_bar);
        miniSeekBar = findViewById(R.id.mini_seek_bar);
        epgProgress = findViewById(R.id.epg_progress);
        channelLogo = findViewById(R.id.channel_logo);
        channelLogoSmall = findViewById(R.id.channel_logo_small);
        topLogo = findViewById(R.id.top_logo);
        surfaceView = findViewById(R.id.player_surface);

        player = new PlayerControl();
        messagePopup = new MessagePopup((FrameLayout) contentLayout);
        loginScreen = new LoginScreen(this);
        homeFragment = new HomeFragment(this);
        // The same object as homeFragment.channelPage, not a separate panel.
        channelPanel = homeFragment.channelPage;
        liveFragment = new LiveFragment(this);
        guideFragment = new GuideFragment(this);
        programFragment = new ProgramFragment(this);
        // The history list itself is passed to openDetails, which copies it for PlaybackManager.
        historyPage = new ListPage<>(this, R.id.history_list, ch -> ch.getName() != null ? ch.getName().getInit() : "");
        historyPage.setOnItemClick(position -> openDetails(history.get(position), history));
        navigator = new Navigator(this);
        ClickNotifier.listener = () -> contentLayout.playSoundEffect(SoundEffectConstants.CLICK);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                isDragging.set(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                isDragging.set(false);
                if (mediaPlayer != null && duration > 0) {
                    // Progress is a percentage, as progressTick computes it. For example, duration
                    // 7200000 and progress 50 seek to 3600000. The long cast keeps duration times
                    // 100 from overflowing int once duration passes about 21.4 million. A duration
                    // of 0 or less, or no player, skips the seek.
                    player.seekTo((long) duration * bar.getProgress() / 100);
                }
            }
        });
        favoriteCheck.setOnClickListener(v -> {
            // Does nothing until openDetails or playChannel has set currentItem. Message 60 is
            // sent after the favourite toggle.
            if (currentItem != null) {
                new org.welbenix.android.dialog.FavoriteButtonListener(this, currentItem, null).onClick(v);
                handler.sendEmptyMessage(60);
            }
        });
        start();
    }

    /**
     * Abre a tela de login; com a sessão salva entra de novo por cima dela (mensagem 9).
     */
    private void start() {
        loginScreen.show();
        // The session flag is stored as the string "true"; any other value, or none, leaves the
        // user on the login screen. Even with a saved session, the login screen is shown first and
        // message 9 logs in again behind the loading view.
        if ("true".equals(Prefs.getString("ms_authenticated", null))) {
            loadingView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * Volta à tela inicial (depois de sair da conta).
     */
    public void restart() {
        releasePlayer();
        topBar.setVisibility(View.GONE);
        navBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        controlsView.setVisibility(View.GONE);
        // With authInfo cleared, loadVod, loadEpg, checkUpdate and getChannelLogoUrl return early
        // until the next login. With tvCore null, playChannel skips the engine.
        LoginManager.authInfo = null;
        tvCore = null;
        start();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        // Drops pending messages and the progress, overlay, EPG and retry runnables, so none of
        // them touches this destroyed activity's views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ---- mensagens ao usuário ----

    /**
     * Mostra um aviso no canto da tela; duration Toast.LENGTH_SHORT = curto, Toast.LENGTH_LONG = longo.
     */
    public static void showToast(String text, int duration) {
        // Uses the activity held by the handler, so static callers need no reference and the popup
        // appears on the newest activity.
        Spark spark = handler.spark;
        MessagePopup.showMessage(spark.messagePopup, text, spark);
        // LENGTH_SHORT dismisses after 2000 ms; any other value, including LENGTH_LONG, after 3500
        // ms.
        handler.postDelayed(spark.messagePopup.popupWindow::dismiss, duration == Toast.LENGTH_SHORT ? 2000L : 3500L);
    }

    /**
     * Hora e conexão na barra de cima.
     */
    public static void updateStatus(Spark spark) {
        ConnectivityManager cm = (ConnectivityManager) spark.getSystemService(CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        // Time in the device locale's short format, followed by two spaces and the connection
        // state.
        spark.statusText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date())
                + "  " + (online ? "online" : "offline"));
    }

    // ---- telas ----

    public void checkTab(CompoundButton tab) {
        tab.setChecked(true);
    }

    /**
     * Atualiza a barra de status e redesenha o conteúdo.
     */
    public void refreshUi() {
        updateStatus(this);
        contentLayout.invalidate();
    }

    public static void showHome(Spark spark) {
        spark.loginScreen.hide();
        spark.contentLayout.setVisibility(View.VISIBLE);
        spark.navigator.select(Constants.PAGE_HOME, false);
        spark.homeButton.setChecked(true);
    }

    public void showMain() {
        controlsView.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        navBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void showMenu() {
        navBar.setVisibility(View.VISIBLE);
        // Treats navBar as a RadioGroup. When no tab is checked the id is -1, findViewById returns
        // null, and focus goes to the home button.
        View tab = navBar.findViewById(((android.widget.RadioGroup) navBar).getCheckedRadioButtonId());
        (tab != null ? tab : homeButton).requestFocus();
    }

    /**
     * Página da conta: usuário, servidor e validade.
     */
    public void showAccount() {
        navigator.select(Constants.PAGE_ACCOUNT, false);
        accountUser.setText(Prefs.getString(PrefKeys.PREF_USUARIO, ""));
        accountServer.setText(Prefs.getString("ms_server_name", ""));
        AuthInfo info = LoginManager.authInfo;
        // EndTime is in seconds and is multiplied by 1000 for Date; for example, 86400 becomes
        // 86400000 ms. A missing user, or an EndTime of 0 or less, leaves the field empty.
        accountEnd.setText(info != null && info.user != null && info.user.EndTime > 0
                ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(info.user.EndTime * 1000L)) : "");
    }

    /**
     * Depois da primeira carga: as páginas de canais e de favoritos do início.
     */
    public void onSplashHidden() {
        channelPanel.reload();
        homeFragment.favoritePage.update(false);
        defaultTab.requestFocus();
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Para o indicador de carregamento e as novas tentativas pendentes.
     */
    public void stopLoading() {
        hideLoading();
        // Message 99 is the one openUrl's error path and CoreListener.onStop send. Removing it
        // drops those still queued; already-posted retry runnables are untouched.
        handler.removeMessages(99);
    }

    public void updateTimeText(String text) {
        currentPosTextView.setText(text);
    }

    public static void loadLogo(Spark spark, String url) {
        spark.loadImage(url, R.drawable.home_live_channel_not_uploaded_2x, spark.topLogo);
    }

    public void loadImage(String url, int placeholder, ImageView view) {
        // Glide is bound to the application rather than this activity, so loads follow the app's
        // lifecycle, not the activity's.
        Glide.with(SpkApplication.getInstance()).load(url).placeholder(placeholder).into(view);
    }

    public static void exitApp(Spark spark) {
        spark.releasePlayer();
        spark.finish();
    }

    /**
     * Pergunta ao servidor a versão atual do app e avisa quando é mais nova.
     */
    public static void checkUpdate(Spark spark) {
        AuthInfo info = LoginManager.authInfo;
        if (info == null || info.service == null || info.service.update_url == null) {
            return;
        }
        OkGo.get(info.service.update_url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String version = JSON.parseObject(response.body()).getString("version");
                    // Only a strictly newer version shows the toast. A body that is not JSON, or a
                    // version with a non-numeric part, throws, and the error is only logged.
                    if (version != null && compareVersions(version, AppConfig.appVersion) > 0) {
                        showToast("Nova versão disponível: " + version, Toast.LENGTH_LONG);
                    }
                } catch (RuntimeException e) {
                    Log.i(spark.tag, "update: " + e);
                }
            }
        });
    }

    /**
     * Compares dotted versions part by part as integers, treating missing parts as 0. "1.0.10"
     * against "1.0.9" gives 1 because 10 > 9, and "1.0" against "1.0.0" gives 0. A non-numeric
     * part throws NumberFormatException.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    // ---- listas ----

    /**
     * Começa o ao vivo: carrega a lista de canais.
     */
    public void startLive() {
        // Goes through the handler, whose looper is the main one, rather than loading here
        // directly.
        handler.sendEmptyMessage(20);
    }

    public static void loadChannels(Spark spark) {
        // Requires liveLoader to exist already, because onCreate resets it to null. Passes the
        // cached favourites JSON so LoadThread can restore it.
        liveLoader.load(cache.getAsString(FavoriteChannels.favoritesKey));
    }

    /**
     * Mostra a lista ao vivo e o guia com os grupos já montados.
     */
    public static void loadLive(Spark spark) {
        spark.liveFragment.refreshList();
        spark.guideFragment.reload();
    }

    /**
     * Carrega o VOD (da categoria, se houver) e avisa com 22.
     */
    public static void loadVod(Spark spark, String category) {
        AuthInfo info = LoginManager.authInfo;
        if (info == null || info.service == null || info.service.vod_url == null) {
            return;
        }
        // category is sent as a query parameter. On success vodItems is replaced and message 22 is
        // sent. A bad body is only logged and leaves the old list in place.
        OkGo.get(info.service.vod_url).params("category", category).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    spark.vodItems = JSON.parseArray(response.body(), ChannelBean.class);
                    handler.sendEmptyMessage(22);
                } catch (RuntimeException e) {
                    Log.i(spark.tag, "vod: " + e);
                }
            }
        });
    }

    /**
     * Lista de canais recebida num Bundle (mensagem 270).
     */
    public void loadChannelData(Bundle data) {
        // A missing Bundle or entry leaves everything unchanged.
        String json = data == null ? null : data.getString(StringDecoder.decode(""));
        if (json != null) {
            // Created lazily, so channel data that arrives by message works even before
            // loadChannels has had a loader.
            liveLoader = liveLoader != null ? liveLoader : new LiveLoader(this);
            liveLoader.parse(json, cache.getAsString(FavoriteChannels.favoritesKey));
        }
    }

    public void reconnect() {
        handler.sendEmptyMessage(9);
    }

    /**
     * Grava os favoritos (a lista e os ids que GroupCache.rebuild tirou dela, lidos por ChannelGroups)
     * e, se mudaram, refaz os grupos.
     */
    public static void refreshFavorites(Spark spark) {
        // GroupCache.rebuild fills favoriteIds; null means the groups were never built, so nothing
        // is saved.
        Set<String> ids = GroupCache.favoriteIds;
        if (ids == null) {
            return;
        }
        // Holds the same lock as LoadThread, so the queue is not cleared and refilled while it is
        // being written to the cache.
        synchronized (favoriteChannels) {
            cache.remove(FavoriteChannels.favoritesKey);
            cache.put(FavoriteChannels.favoritesKey, FavoriteChannels.channels, 315108352);
        }
        spark.getSharedPreferences(StringCipher.decrypt(""), MODE_PRIVATE).edit()
                .putStringSet(StringCipher.decrypt(""), ids).apply();
        // Rebuilds the groups and reloads the live list and guide only when channels are loaded
        // and the saved ids differ from those ChannelGroups last used. For example, adding one
        // favourite changes the set and triggers a reload.
        if (ChannelGroups.channels != null && !ids.equals(ChannelGroups.favoriteIds)) {
            ChannelGroups.load();
            loadLive(spark);
        }
    }

    public boolean hasHistory() {
        return !history.isEmpty();
    }

    public static void refreshHistory(Spark spark) {
        spark.historyPage.show(spark.history);
    }

    /**
     * Abre o diálogo de detalhes de um canal ou VOD; a lista é a de onde ele veio.
     */
    public void openDetails(ChannelBean channel, List<ChannelBean> list) {
        // PlaybackManager gets a copy, so later changes to history or a page's list do not alter
        // the playback queue.
        PlaybackManager.getInstance().start(new ArrayList<>(list), channel);
        currentItem = channel;
        // A new dialog is made on each call; playChannel dismisses only the one referenced last.
        detailsDialog = new DetailsDialog(this, channel);
        detailsDialog.show();
    }

    // ---- reprodução ----

    /**
     * Entrega o endereço de um canal ao motor TVBus; o CoreListener responde com 81 (URL tocável).
     */
    public void playChannel(String address, int sourceIndex) {
        // Address and source index are kept so retryPlay can replay the same source.
        playAddress = address;
        this.sourceIndex = sourceIndex;
        // Taken from PlaybackManager rather than the argument; openUrl later uses it for history,
        // message 143 and the EPG.
        currentItem = PlaybackManager.getInstance().currentChannel;
        if (detailsDialog != null) {
            detailsDialog.dismiss();
        }
        loadingView.setVisibility(View.VISIBLE);
        // Without an engine, for example after restart, only the loading view appears.
        if (tvCore != null) {
            tvCore.start(address);
        }
    }

    /**
     * Toca uma gravação/VOD descrita no Bundle (mensagem 80).
     */
    public void playRecord(Bundle data) {
        String mode = data.getString(StringDecoder.decode(""));
        // The mode string must match a PlayMode constant name exactly; otherwise playMode keeps
        // its previous value.
        for (PlaybackTypes.PlayMode m : PlaybackTypes.PlayMode.values()) {
            if (m.name().equals(mode)) {
                playMode = m;
            }
        }
        // Record playback always uses source index 0.
        playChannel(data.getString(StringDecoder.decode("")), 0);
    }

    /**
     * Oferece as fontes do Bundle (mensagem 85) e toca a escolhida.
     */
    public static void playFromBundle(Spark spark, Bundle data) {
        final ArrayList<String> addresses = data.getStringArrayList(StringDecoder.decode(""));
        ArrayList<String> titles = data.getStringArrayList(StringDecoder.decode(""));
        // Both lists are needed and are read by the same index: titles.get(which) names
        // addresses.get(which).
        if (addresses == null || titles == null) {
            return;
        }
        // Cleared only when an entry is chosen.
        spark.playbackPending = true;
        spark.playMode = PlaybackTypes.PlayMode.d;
        new AlertDialog.Builder(spark)
                .setItems(titles.toArray(new String[0]), (dialog, which) -> {
                    spark.playbackPending = false;
                    // The chosen position also serves as the source index.
                    spark.playChannel(addresses.get(which), which);
                })
                .show();
    }

    /**
     * Toca a URL com o MediaPlayer na superfície do player.
     */
    public void openUrl(String url) {
        try {
            // One static MediaPlayer is reused; reset returns it to the idle state that
            // setDataSource needs.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(url);
            android.view.Surface surface = surfaceView.getHolder().getSurface();
            // The display is attached only when the surface already exists and is valid.
            if (surface != null && surface.isValid()) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener (message 94). Message 99 with arg1 1000 is sent instead.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                handler.sendMessage(handler.obtainMessage(99, 1000, 0));
                return true;
            });
            mediaPlayer.setOnCompletionListener(mp -> handler.sendEmptyMessage(94));
            // Message 72 carries the position reached, in whole seconds, in arg1.
            mediaPlayer.setOnSeekCompleteListener(mp -> handler.sendMessage(
                    handler.obtainMessage(72, mp.getCurrentPosition() / 1000, 0)));
            mediaPlayer.prepareAsync();
            // Removing the callback first keeps a single progress chain when openUrl runs again.
            handler.removeCallbacks(progressTick);
            handler.postDelayed(progressTick, 1000L);
            playState = Constants.PlayState.STARTED;
            contentLayout.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            navBar.setVisibility(View.GONE);
        } catch (java.io.IOException | RuntimeException e) {
            Log.i(tag, "openUrl: " + e);
            handler.sendMessage(handler.obtainMessage(99, 1000, 0));
            return;
        }
        // Runs only after a successful start. Message 143 carries the item under
        // BundleKeys.CHANNEL.
        if (currentItem != null) {
            history.remove(currentItem);
            history.addFirst(currentItem);
            Message msg = handler.obtainMessage(143);
            msg.getData().putSerializable(BundleKeys.CHANNEL, currentItem);
            handler.sendMessage(msg);
            loadEpg(currentItem);
        }
    }

    /** Enquanto há player, a cada segundo: o progresso e o tempo (mensagem 71). */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // A duration of 0 or less, as before prepare, sends nothing. For example, position
            // 90000 of 3600000 gives positionSeconds 90 and progressValue 2 (100*90000/3600000 =
            // 2.5, truncated). The 100L keeps the product in long.
            if (isPlaying() && mediaPlayer.getDuration() > 0) {
                positionSeconds = mediaPlayer.getCurrentPosition() / 1000;
                progressValue = (int) (100L * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
                handler.sendEmptyMessage(71);
            }
            // The chain continues while a player exists and ends once releasePlayer sets it to
            // null.
            if (mediaPlayer != null) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Programação do canal: a lista por dia e o programa atual e o próximo (mensagem 142).
     */
    public void loadEpg(ChannelBean channel) {
        AuthInfo info = LoginManager.authInfo;
        if (info == null || info.service == null || info.service.epg_url == null) {
            return;
        }
        OkGo.get(info.service.epg_url).params("chid", String.valueOf(channel.getChid()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that cannot be parsed yields an empty list. ProgramFragment
                            // still gets message 1, and 142 is sent with no now or next entry.
                            programmes = JSON.parseArray(response.body(), EpgBeans.EpgBean.class);
                        } catch (RuntimeException e) {
                            programmes = new ArrayList<>();
                        }
                        ProgramFragment.uiHandler.sendEmptyMessage(1);
                        // Server time in seconds: local ms plus AppUtils.timeOffset, divided by
                        // 1000, to match the programme times.
                        long now = (System.currentTimeMillis() + b7.AppUtils.timeOffset) / 1000L;
                        Message msg = handler.obtainMessage(142);
                        for (int i = 0; i < programmes.size(); i++) {
                            EpgBeans.EpgBean p = programmes.get(i);
                            // A programme is current when start <= now < end; for example, now
                            // 1000 with 900..1200 matches, and the entry after it becomes next. A
                            // later match in the loop overwrites an earlier one.
                            if (p.getTime() <= now && now < p.getEndTime()) {
                                msg.getData().putSerializable(BundleKeys.EPG_NOW, p);
                                if (i + 1 < programmes.size()) {
                                    msg.getData().putSerializable(BundleKeys.EPG_NEXT, programmes.get(i + 1));
                                }
                            }
                        }
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Logo do canal atual, na pasta do logo do serviço.
     */
    public String getChannelLogoUrl() {
        AuthInfo info = LoginManager.authInfo;
        if (currentItem == null || info == null || info.service == null || info.service.logo == null) {
            return null;
        }
        String logo = info.service.logo;
        // Keeps the service logo URL up to its last slash and appends chid.png; "a/b/x.png" with
        // chid 12 gives "a/b/12.png". With no slash the result is just "12.png".
        return logo.substring(0, logo.lastIndexOf('/') + 1) + currentItem.getChid() + ".png";
    }

    /**
     * Nome do item seguinte ao dado na lista em reprodução, ou null.
     */
    public String getNextName(ChannelBean item) {
        ChannelBean next = PlaybackManager.getInstance().after(item);
        return next == null || next.getName() == null ? null : next.getName().getInit();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // reset keeps the player for reuse; only releasePlayer frees it.
            mediaPlayer.reset();
        }
        if (tvCore != null) {
            tvCore.stop();
        }
        playState = Constants.PlayState.STOPPED;
    }

    public void releasePlayer() {
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting it to null ends the progress chain and makes openUrl create a fresh player.
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isLivePlaying() {
        // True once a channel is selected and an address has reached playChannel, whether or not
        // video is running.
        return PlaybackManager.getInstance().currentChannel != null && playAddress != null;
    }

    /**
     * Fim da reprodução: passa ao item seguinte.
     */
    public static void onPlaybackEnded(Spark spark) {
        spark.stopPlayback();
        PlaybackManager.getInstance().next();
    }

    /**
     * Tenta de novo a fonte atual depois de delayMs; desiste depois de MAX_RETRIES seguidas do mesmo canal.
     */
    public static void retryPlay(Spark spark, int delayMs) {
        ChannelBean channel = spark.currentItem;
        // merge adds 1 to the count for this chid, starting at 1. The call that pushes the count
        // past MAX_RETRIES stops playback instead of retrying. With no currentItem, it always
        // retries.
        if (channel != null && PlaybackManager.getInstance().retryCounts
                .merge(String.valueOf(channel.getChid()), 1, Integer::sum) > PlaybackManager.MAX_RETRIES) {
            spark.stopPlayback();
            spark.hideLoading();
            return;
        }
        // Replays the stored address and source index after delayMs.
        handler.postDelayed(() -> spark.playChannel(spark.playAddress, spark.sourceIndex), delayMs);
    }

    public void showControls(boolean show) {
        controlsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Mostra os controles por ms milissegundos.
     */
    public void showControls(int ms) {
        showControls(true);
        // A later call only moves the deadline; scheduleHideOverlay keeps a single pending hide.
        overlayHideTime = System.currentTimeMillis() + ms;
        scheduleHideOverlay(this);
    }

    /**
     * Esconde os controles em overlayHideTime (uma só espera pendente).
     */
    public static void scheduleHideOverlay(Spark spark) {
        handler.removeCallbacks(spark.hideOverlay);
        // Clamped at 0, so a deadline already passed hides on the next pass of the main loop.
        handler.postDelayed(spark.hideOverlay, Math.max(0L, spark.overlayHideTime - System.currentTimeMillis()));
    }

    private final Runnable hideOverlay = () -> {
        // Checks the deadline again because showControls may have pushed it later after this was
        // posted.
        if (System.currentTimeMillis() >= overlayHideTime) {
            showControls(false);
        } else {
            scheduleHideOverlay(this);
        }
    };

    /**
     * Mantém a barra do programa atual andando enquanto ele aparece.
     */
    public static void updateEpgProgress(Spark spark, long startTime) {
        spark.epgStart = startTime;
        // Removing the callback first keeps one tick chain, even when a new programme's start
        // replaces epgStart.
        handler.removeCallbacks(spark.epgTick);
        handler.postDelayed(spark.epgTick, 1000L);
    }

    private long epgStart;
    private final Runnable epgTick = new Runnable() {
        @Override
        public void run() {
            if (epgVisible) {
                // The bar shows Utils.elapsedSince(epgStart). The tick stops once the bar reaches
                // its max or the EPG is hidden.
                epgProgress.setProgress((int) Utils.elapsedSince(epgStart));
                if (epgProgress.getProgress() < epgProgress.getMax()) {
                    handler.postDelayed(this, 1000L);
                }
            }
        }
    };

    public void updateEpgFocus() {
        (epgVisible ? epgNowLayout : favoriteCheck.getVisibility() == View.VISIBLE ? favoriteCheck : seekBar).requestFocus();
    }

    public void showEpgNext() {
        epgNextLayout.setVisibility(View.VISIBLE);
    }

    public void hideEpgNext() {
        epgNextLayout.setVisibility(View.GONE);
    }
}
