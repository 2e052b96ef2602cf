package best.live_wallpapers.independence_day_greetings_2015.interfaces;

/**
 * The type the colour adapters' setClickListener takes.
 */
public interface ItemClickListener {
}
