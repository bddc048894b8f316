package org.welbenix.android.tmdb;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.welbenix.android.SpkApplication;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper para buscar informações do TMDB (The Movie Database).
 *
 * Uso:
 *   TmdbHelper.fetchTmdbInfo(movieName, descriptionTv, ratingTv);
 *   TmdbHelper.fetchTmdbInfo(movieName, descriptionTv, ratingTv, posterIv);
 */
public class TmdbHelper {

    public static final String API_KEY = "YOUR_TMDB_API_KEY";
    // Endereços do TMDB (ajustes: execuções e testes os apontam para esta máquina)
    public static String BASE_URL = "https://api.themoviedb.org/3/search/multi";
    public static String POSTER_BASE_URL = "https://image.tmdb.org/t/p/w500";
    public static String BACKDROP_BASE_URL = "https://image.tmdb.org/t/p/w1280";

    /**
     * Busca informações do TMDB e atualiza os TextViews.
     *
     * @param movieName Nome do filme/série a buscar
     * @param descriptionTv TextView para a descrição
     * @param ratingTv TextView para o rating
     */
    public static void fetchTmdbInfo(String movieName, TextView descriptionTv, TextView ratingTv) {
        fetchTmdbInfo(movieName, descriptionTv, ratingTv, null);
    }

    /**
     * Busca informações do TMDB e atualiza os TextViews + poster ImageView.
     *
     * @param movieName Nome do filme/série a buscar
     * @param descriptionTv TextView para a descrição
     * @param ratingTv TextView para o rating
     * @param posterIv ImageView para o poster (pode ser null)
     */
    public static void fetchTmdbInfo(String movieName, TextView descriptionTv, TextView ratingTv, ImageView posterIv) {
        fetchTmdbInfoWithBackdrop(movieName, descriptionTv, ratingTv, posterIv, null);
    }

    /**
     * Busca informações do TMDB com imagem de fundo (backdrop).
     * Envolve a AsyncTask interna FetchTask.
     *
     * @param movieName Nome do filme/série a buscar
     * @param descriptionTv TextView para a descrição
     * @param ratingTv TextView para o rating
     * @param posterIv ImageView para o poster (pode ser null)
     * @param backdropIv ImageView para a imagem de fundo (pode ser null)
     */
    public static void fetchTmdbInfoWithBackdrop(String movieName, TextView descriptionTv, TextView ratingTv,
                                                 ImageView posterIv, ImageView backdropIv) {
        new FetchTask(movieName, descriptionTv, ratingTv, posterIv, backdropIv).execute();
    }

    /**
     * Task interna (AsyncTask) para fetch do TMDB sem bloquear a main thread.
     */
    public static class FetchTask extends AsyncTask<Void, Void, String[]> {
        private String movieName;
        private TextView descriptionTv;
        private TextView ratingTv;
        private ImageView posterIv;
        private ImageView backdropIv;

        public FetchTask(String movieName, TextView descriptionTv, TextView ratingTv, ImageView posterIv) {
            this.movieName = movieName;
            this.descriptionTv = descriptionTv;
            this.ratingTv = ratingTv;
            this.posterIv = posterIv;
            this.backdropIv = null;
        }

        public FetchTask(String movieName, TextView descriptionTv, TextView ratingTv, ImageView posterIv, ImageView backdropIv) {
            this.movieName = movieName;
            this.descriptionTv = descriptionTv;
            this.ratingTv = ratingTv;
            this.posterIv = posterIv;
            this.backdropIv = backdropIv;
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            String overview = null;
            String rating = null;
            String posterUrl = null;
            String backdropUrl = null;
            try {
                String encodedQuery = URLEncoder.encode(movieName, "UTF-8");
                String urlStr = BASE_URL + "?api_key=" + API_KEY + "&language=pt-BR&query=" + encodedQuery;
                URL searchUrl = new URL(urlStr);

                HttpURLConnection conn = (HttpURLConnection) searchUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);

                StringBuilder response = new StringBuilder();
                try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    conn.disconnect();
                }

                JSONObject json = new JSONObject(response.toString());
                JSONArray results = json.getJSONArray("results");

                if (results.length() > 0) {
                    JSONObject item = results.getJSONObject(0);
                    overview = item.isNull("overview") ? null : item.optString("overview");
                    rating = item.isNull("vote_average") ? null : String.valueOf(item.optDouble("vote_average"));
                    String posterPath = item.isNull("poster_path") ? null : item.optString("poster_path");
                    if (posterPath != null && !posterPath.isEmpty()) {
                        posterUrl = POSTER_BASE_URL + posterPath;
                    }
                    String backdropPath = item.isNull("backdrop_path") ? null : item.optString("backdrop_path");
                    if (backdropPath != null && !backdropPath.isEmpty()) {
                        backdropUrl = BACKDROP_BASE_URL + backdropPath;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new String[]{overview, rating, posterUrl, backdropUrl};
        }

        @Override
        protected void onPostExecute(String... results) {
            if (results != null) {
                // Atualizar descrição
                if (results.length > 0 && results[0] != null && !results[0].isEmpty() && descriptionTv != null) {
                    descriptionTv.setText(results[0]);
                    descriptionTv.setVisibility(View.VISIBLE);
                }

                // Atualizar rating
                if (results.length > 1 && results[1] != null && ratingTv != null) {
                    ratingTv.setText("\u2b50 " + results[1]);
                    ratingTv.setVisibility(View.VISIBLE);
                }

                // Carregar poster
                if (results.length > 2 && results[2] != null && !results[2].isEmpty() && posterIv != null) {
                    try {
                        Glide.with(SpkApplication.getInstance())
                                .load(results[2])
                                .into(posterIv);
                        posterIv.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Carregar backdrop
                Log.i("P2P_DEBUG", ">>> Backdrop check: array length=" + results.length);
                if (results.length > 3) {
                    Log.i("P2P_DEBUG", ">>> Backdrop URL=" + results[3]);
                    if (results[3] != null && !results[3].isEmpty()) {
                        Log.i("P2P_DEBUG", ">>> Backdrop ImageView=" + backdropIv);
                        if (backdropIv != null) {
                            try {
                                Glide.with(SpkApplication.getInstance())
                                        .load(results[3])
                                        .into(backdropIv);
                                backdropIv.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
