/*
 * Marker interface that adds nothing to what BaseApi declares.
 */
package unnamed;

public interface SharedApi extends BaseApi {

}
