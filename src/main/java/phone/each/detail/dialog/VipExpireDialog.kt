/*
 * Function object that prints the integer it is invoked with to standard output.
 */
package phone.each.detail.dialog

object ExpirePrinter : (Int) -> Unit {
    override fun invoke(p1: Int) {
        println(p1)
    }
}
