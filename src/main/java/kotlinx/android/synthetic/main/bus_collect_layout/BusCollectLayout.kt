// Stands in for the Kotlin Android Extensions' synthetic view accessors of bus_collect_layout
// (the plugin no longer exists): one findViewById each, on the fragment's view.
package kotlinx.android.synthetic.main.bus_collect_layout

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.navigation.transit.bus.R

/**
 * requireView throws IllegalStateException before the fragment's view exists and after it is
 * destroyed, so these accessors work only between onCreateView and onDestroyView.
 */
val Fragment.bus_rl_top: RelativeLayout get() = requireView().findViewById(R.id.bus_rl_top)
val Fragment.bus_re_collect: RecyclerView get() = requireView().findViewById(R.id.bus_re_collect)
val Fragment.bus_ll_empty: LinearLayout get() = requireView().findViewById(R.id.bus_ll_empty)
/**
 * Every access repeats the lookup, and each name matches its layout id exactly.
 */
val Fragment.bus_fy_coolect: FrameLayout get() = requireView().findViewById(R.id.bus_fy_coolect)
