package android.support.v4.media;

import com.tencent.mars.xlog.Log;

import strings.StringDecoder;

/**
 * Auxiliares de montagem de strings do código (os textos passam por StringDecoder).
 */
public class a_2 {

    /**
     * Acrescenta o valor ao texto e registra no log com a tag.
     */
    public static void C(StringBuilder builder, String value, String tag) {
        Log.i(tag, builder.append(value).toString());
    }

    /**
     * Acrescenta o número e depois o texto.
     */
    public static void x(StringBuilder builder, long value, String text) {
        builder.append(value).append(StringDecoder.decode(text));
    }

    /**
     * Texto seguido do número inteiro.
     */
    public static String i(String text, StringBuilder builder, int value) {
        return builder.append(StringDecoder.decode(text)).append(value).toString();
    }

    /**
     * Texto seguido do número longo.
     */
    public static String j(String text, StringBuilder builder, long value) {
        return builder.append(StringDecoder.decode(text)).append(value).toString();
    }
}
