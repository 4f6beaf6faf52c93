/*
 * Holds the fixed home-screen star lists, builds thumbnail addresses from video codes, and reports
 * whether a VPN-style network interface is up. Each language has a names array and a drawables
 * array that are read side by side, so index i of one belongs to index i of the other. getImageUrl
 * only joins strings, and isVpnActive walks the device's interfaces once per call and keeps no
 * state.
 */
package app.movies.data.helper;

import com.velbero.allmovie.R;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Video thumbnail addresses, the VPN check, and the star lists of the home screen. Each star name
 * is also the name of its feed file on the feed server: {@code <link><category>/<name>.json}.
 */
public class ImageUrlHelper {

    /**
     * This array pairs with hindiThumbs by index, so both must keep the same length and order. The
     * same holds for every names and thumbs pair below.
     */
    public static String[] hindiNames = {"Vikram Desai", "Meera Sen", "Kabir Anand", "Tara Joshi"};
    public static int[] hindiThumbs = {R.drawable.star_vikram_desai, R.drawable.star_meera_sen, R.drawable.star_kabir_anand, R.drawable.star_tara_joshi};

    public static String[] southNames = {"Karthik Nair", "Lakshmi Iyer", "Anand Raju", "Divya Menon"};
    public static int[] southThumbs = {R.drawable.star_karthik_nair, R.drawable.star_lakshmi_iyer, R.drawable.star_anand_raju, R.drawable.star_divya_menon};

    public static String[] englishNames = {"John Harlow", "Emma Blake", "Noah Carter", "Grace Whitman"};
    public static int[] englishThumbs = {R.drawable.star_john_harlow, R.drawable.star_emma_blake, R.drawable.star_noah_carter, R.drawable.star_grace_whitman};

    public static String[] marathiNames = {"Sachin Patil", "Pooja Kulkarni", "Nikhil Deshpande", "Sai Jadhav"};
    public static int[] marathiThumbs = {R.drawable.star_sachin_patil, R.drawable.star_pooja_kulkarni, R.drawable.star_nikhil_deshpande, R.drawable.star_sai_jadhav};

    public static String[] gujaratiNames = {"Hitesh Patel", "Jinal Shah", "Mehul Trivedi", "Kinjal Mehta"};
    public static int[] gujaratiThumbs = {R.drawable.star_hitesh_patel, R.drawable.star_jinal_shah, R.drawable.star_mehul_trivedi, R.drawable.star_kinjal_mehta};

    public static String[] bhojpuriNames = {"Pawan Yadav", "Rani Tiwari", "Manoj Pandey", "Kajal Singh"};
    public static int[] bhojpuriThumbs = {R.drawable.star_pawan_yadav, R.drawable.star_rani_tiwari, R.drawable.star_manoj_pandey, R.drawable.star_kajal_singh};

    /** The thumbnail server's address; the system property "youtube.thumbnail.base" points it elsewhere. */
    public static String getImageUrl(String videoCode) {
        // The base, the code and the fixed file name are joined with no separator check, so the
        // base must end in a slash. For code "abc" and the default base, the result is the base
        // followed by "abc/hqdefault.jpg". A null code becomes the text "null".
        return System.getProperty("youtube.thumbnail.base", "https://img.youtube.com/vi/") + videoCode + "/hqdefault.jpg";
    }

    /**
     * True when a network interface of a VPN (tun, ppp or pptp) is up.
     */
    public static boolean isVpnActive() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The null check covers an absent enumeration, so the method then ends with false.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                String name = networkInterface.getName();
                // Matching is by name prefix only. "pptp" does not start with "ppp", so it needs
                // its own test. An interface that is down never counts.
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            // A failure while listing interfaces is reported as no VPN and is not passed to the
            // caller.
            return false;
        }
        return false;
    }
}
