/*
 * A labelled input's two parts (TitledContent): the small label above the field, and the text
 * field itself (its label text as the placeholder, one line when singleLine).
 */
package components

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.theme.AppColors

@Composable
fun FieldLabel(text: String) {
    Text(text, color = AppColors.textSecondary, fontSize = 12.sp)
}

@Composable
fun InputField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier, singleLine: Boolean) {
    OutlinedTextField(value, onValueChange, modifier, placeholder = { Text(label) }, singleLine = singleLine)
}
