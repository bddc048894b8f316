package f2;

/**
 * Entrada das strings ocultas do código: devolve o texto como recebido, sem cifrar nem decifrar.
 */
public class StringCipher {

    /**
     * Devolve a string oculta tal como está.
     */
    public static String decrypt(String hidden) {
        return hidden;
    }

    /**
     * Devolve o texto tal como está.
     */
    public static String encrypt(String plain) {
        return plain;
    }
}
