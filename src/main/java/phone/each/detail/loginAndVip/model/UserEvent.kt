/*
 * Stateless class whose instances carry no data, so only their type tells them apart.
 */
package phone.each.detail.loginAndVip.model

class UserEvent {

}
