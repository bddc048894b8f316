package data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import org.welbenix.android.Spark;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.beans.GroupBeanModel;

import app.channels.ChannelGroups;
import app.channels.GroupCache;
import app.channels.LoginManager;

/**
 * Carrega a lista de canais e os modelos de grupo de service.ch_url.
 */
public class LiveLoader {
    public final Spark spark;

    public LiveLoader(Spark spark) {
        this.spark = spark;
    }

    /**
     * Pede a lista; favorites são os favoritos guardados (JSON) a restaurar.
     */
    public void load(final String favorites) {
        if (LoginManager.authInfo == null || LoginManager.authInfo.service == null) {
            return;
        }
        OkGo.get(LoginManager.authInfo.service.ch_url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    parse(response.body(), favorites);
                } catch (RuntimeException e) {
                    Log.i(spark.tag, "channels: " + e);
                }
            }
        });
    }

    /**
     * {"channels":[...],"groups":[...]}: guarda os canais e modelos e monta os grupos.
     */
    public void parse(String json, String favorites) {
        JSONObject reply = JSON.parseObject(json);
        ChannelGroups.channels = reply.getJSONArray("channels").toJavaList(ChannelBean.class);
        GroupCache.groupModels = reply.getJSONArray("groups").toJavaList(GroupBeanModel.class);
        ChannelGroups.startLoad(null, favorites);
    }
}
