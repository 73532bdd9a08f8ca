/*
 * Specializes the generic ListVO to BillVO items, adding no members.
 */
package tel.pingme.been

class BillListVO : ListVO<BillVO>()
