package strings;

/**
 * Entrada das strings ocultas do código: devolve o texto como recebido, sem decodificar.
 */
public class StringDecoder {

    /**
     * Devolve a string oculta tal como está.
     */
    public static String decode(String hidden) {
        return hidden;
    }
}
