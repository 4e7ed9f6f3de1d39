/*
 * Shows LanguageModel entries as rows with a flag, a readable language name and a highlighted
 * style for the selected entry. onCreateViewHolder wires the row views by hand into an
 * ItemLanguageBinding. onBindViewHolder fills them from the model. A row click hands the position
 * and item to the selectLanguage extension. That extension flips the selected flags on uiScope,
 * rebinds the affected rows and reports the choice through LanguageListener.
 */
package app.language

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import adapter.BindingViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.language2.LanguageModel
import views.ViewUtils as MiscUtils
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.activity.LanguageActivity
import databinding.ItemLanguageBinding
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class LanguageAdapter(
    context: LanguageActivity,
    languages: ArrayList<LanguageModel>,
    val listener: LanguageListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    val context: Context = context
    val languages: List<LanguageModel> = languages
    val uiScope: CoroutineScope
    val ioScope: CoroutineScope

    /**
     * Because the shared job is a SupervisorJob, a failing coroutine in one scope does not cancel
     * its siblings, while cancelling the job would stop work in both scopes.
     */
    init {
        // Both scopes share one supervisor job
        val job = SupervisorJob()
        uiScope = CoroutineScope(Dispatchers.Main + job)
        ioScope = CoroutineScope(Dispatchers.IO + job)
    }

    interface LanguageListener {
        fun onLanguageSelected(language: LanguageModel?)
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view from getView may be null, and then the row is left unbound with no text, style
        // or click listener.
        val bindingView = (holder as BindingViewHolder<ItemLanguageBinding>).getView()
        val item = languages[position]
        val languageName: String
        if (bindingView != null) {
            // The code "default" is shown with an app string. Any other code goes through
            // Locale.displayLanguage, which names it in the device's current locale, e.g. "fr"
            // gives "French" on an English device.
            languageName = if (item.language.equals("default")) {
                context.getString(R.string.default_language)
            } else {
                Locale(item.language).displayLanguage
            }
            if (!TextUtils.isEmpty(languageName)) {
                bindingView.tvLanguage.text = languageName
            } else {
                bindingView.tvLanguage.text = ""
            }
            // Both branches set both the text colour and the background, so a recycled row never
            // keeps the selected style of the item it showed before.
            if (item.selected) {
                bindingView.tvLanguage.setTextColor(context.getColor(R.color.white))
                bindingView.layout.setBackgroundResource(R.drawable.bg_language)
            } else {
                bindingView.tvLanguage.setTextColor(context.getColor(R.color.black))
                bindingView.layout.setBackgroundResource(R.drawable.bg_language_normal)
            }
            bindingView.imgFlag.setImageResource(item.flag)
            // The click passes the position captured at bind time. selectLanguage returns early if
            // that row is already the selected one.
            holder.itemView.setOnClickListener { selectLanguage(position, item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language_custom_qf, parent, false)
        // Records which lookup failed so the exception can name it: it starts as imgFlag and
        // switches to tvLanguage only after the flag view has been found.
        var missingId = R.id.imgFlag
        val imgFlag = MiscUtils.findChildViewById(R.id.imgFlag, view) as ImageView?
        if (imgFlag != null) {
            // The inflated root must be a LinearLayout; it is passed to the binding both as the
            // root and as the layout whose background marks the selection.
            val layout = view as LinearLayout
            val tvLanguage = MiscUtils.findChildViewById(R.id.tvLanguage, view) as TextView?
            if (tvLanguage != null) {
                return BindingViewHolder(ItemLanguageBinding(layout, imgFlag, layout, tvLanguage))
            }
            missingId = R.id.tvLanguage
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
