package android.support.v4.media;

import strings.StringDecoder;

/**
 * Auxiliar de montagem de strings do código.
 */
public class b_2 {

    /**
     * Novo StringBuilder começando pelo texto.
     */
    public static StringBuilder b(String text) {
        return new StringBuilder(StringDecoder.decode(text));
    }
}
