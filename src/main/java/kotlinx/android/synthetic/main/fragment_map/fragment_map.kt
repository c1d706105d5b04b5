// Stands in for the Kotlin Android Extensions' synthetic accessors of layout fragment_map (the
// plugin is gone from current Kotlin): each id of the layout, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_map

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.amap.api.maps.MapView
import com.hbht.navigation.app.navigation.R

/**
 * view!! throws a NullPointerException outside the fragment's view lifetime. T is inferred from
 * each property's declared type, so an id whose view is of another class fails with a
 * ClassCastException where the property is read. Every read walks the view tree again.
 */
private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)

/**
 * Each property maps to one id of fragment_map under the same name, so renaming an id means
 * renaming its property and every caller.
 */
val Fragment.ly_search: LinearLayout get() = find(R.id.ly_search)
val Fragment.navigation_mp_amap_map: MapView get() = find(R.id.navigation_mp_amap_map)
val Fragment.rg_map_type: RadioGroup get() = find(R.id.rg_map_type)
val Fragment.navigation_tv_map_search: TextView get() = find(R.id.navigation_tv_map_search)
val Fragment.navigation_ly_function: LinearLayout get() = find(R.id.navigation_ly_function)
val Fragment.navigation_fl_map_tools: FrameLayout get() = find(R.id.navigation_fl_map_tools)
val Fragment.navigation_tv_map_cmj: TextView get() = find(R.id.navigation_tv_map_cmj)
val Fragment.navigation_tv_map_ccd: TextView get() = find(R.id.navigation_tv_map_ccd)
val Fragment.navigation_tv_map_lk: TextView get() = find(R.id.navigation_tv_map_lk)
/**
 * The dw and lx pairs each give a container and the text view inside it.
 */
val Fragment.navigation_fl_map_utils_dw: FrameLayout get() = find(R.id.navigation_fl_map_utils_dw)
val Fragment.navigation_tv_map_dw: TextView get() = find(R.id.navigation_tv_map_dw)
val Fragment.navigation_fl_map_utils_lx: FrameLayout get() = find(R.id.navigation_fl_map_utils_lx)
val Fragment.navigation_tv_map_lx: TextView get() = find(R.id.navigation_tv_map_lx)
/**
 * From here down are the views of the measure panel: its title, result and unit texts, then the
 * delete and close buttons.
 */
val Fragment.navigation_rl_map_measure: RelativeLayout get() = find(R.id.navigation_rl_map_measure)
val Fragment.navigation_tv_map_measure_title: TextView get() = find(R.id.navigation_tv_map_measure_title)
val Fragment.navigation_tv_map_measure_result: TextView get() = find(R.id.navigation_tv_map_measure_result)
val Fragment.navigation_tv_map_measure_unit: TextView get() = find(R.id.navigation_tv_map_measure_unit)
val Fragment.navigation_iv_map_measure_delete: ImageView get() = find(R.id.navigation_iv_map_measure_delete)
val Fragment.navigation_iv_map_measure_close: ImageView get() = find(R.id.navigation_iv_map_measure_close)
