/*
 * Binds chord rows in a list. The binder reports the model class and layout and creates a
 * ChordTextViewHolder. For each CyveVexInfo, the holder shows either a rest icon or a chord name,
 * coloured by whether the chord has been passed. The container is visible only for the current
 * chord.
 */
package app.cyvevex.ui

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class ChordTextItemType(
    private val itemClass: Class<*> = CyveVexInfo::class.java,
    @LayoutRes private val layoutRes: Int = R.layout.A3
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): ChordTextViewHolder {
        return ChordTextViewHolder(itemView)
    }

    class ChordTextViewHolder(itemView: View) : MultiTypeViewHolder<CyveVexInfo>(itemView) {
        private val container = itemView.findViewById<View?>(R.id.X4)
        private val chordText = itemView.findViewById<TextView>(R.id.Xb)
        private val restIcon = itemView.findViewById<AppCompatImageView?>(R.id.Ce)
        private val chordScale = 1.4f // first letter drawn at 1.4 times the default text size
        private val normalColor = itemView.context.getColor(R.color.H)
        private val passedColor = itemView.context.getColor(R.color.L)

        override fun bindItem(item: CyveVexInfo) {
            bindChord(item)
        }

        /**
         * Both branches set every view's visibility and clear the text first, because a recycled
         * holder may still carry the state of the other kind of row.
         */
        private fun bindChord(item: CyveVexInfo) {
            if (item.isRestSign) {
                chordText?.visibility = View.GONE
                chordText?.text = null
                container?.visibility = if (item.isCurrentChord) View.VISIBLE else View.GONE
                restIcon?.visibility = View.VISIBLE
                // Passed rests get the grey rest drawable, and all other rests get the normal one.
                restIcon?.setBackgroundResource(
                    if (item.isPassed) R.drawable.ic_crotchet_rest_mark_grey
                    else R.drawable.ic_crotchet_rest_mark
                )
            } else {
                chordText?.visibility = View.VISIBLE
                chordText?.text = null
                container?.visibility = if (item.isCurrentChord) View.VISIBLE else View.GONE
                restIcon?.visibility = View.GONE
                chordText?.setTextColor(if (item.isPassed) passedColor else normalColor)

                // With no data or chord name, the text stays empty.
                item.data?.chordName?.let {
                    val spannableString = SpannableString(it)
                    // The span runs from index 0 to 1, so only the first character is enlarged:
                    // for "Am" the A is drawn at 1.4 times and the m stays at normal size. The
                    // name needs at least one character, or setSpan throws.
                    spannableString.setSpan(RelativeSizeSpan(chordScale), 0, 1, 0)

                    chordText?.text = spannableString
                }
            }
        }
    }
}
