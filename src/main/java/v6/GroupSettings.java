package v6;

/**
 * Ajustes dos grupos de canais.
 */
public class GroupSettings {
    /** Quando verdadeiro, os grupos do servidor não viram grupos de primeiro nível. */
    public static boolean skipGroups = false;
}
