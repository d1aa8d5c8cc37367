/*
 * Concrete, stateless ImageSpec with a package-private constructor, so code outside this package
 * obtains it through ImageSpec.create.
 */
package image;

class DefaultImageSpec extends ImageSpec {
    DefaultImageSpec() {
    }
}
