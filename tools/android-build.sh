#!/usr/bin/env bash
# The Android steps of the Maven build, which has no plugin for them here (pom.xml calls each):
#   resources     links src/main/res with the AARs' resources through Debian's aapt2, keeping the
#                 ids that src/main/java/com/torbedor/searchcartoon/R.java gives; writes the R
#                 classes of the libraries and the config that Robolectric reads.
#   compile       Kotlin with the kotlin-android-extensions plugin (synthetic view imports), then Java.
#   test-compile  the Kotlin tests.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
T=$root/target
PKG=com.torbedor.searchcartoon
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
SOURCES=(src/main/java stubs/java "$T/generated-sources/r")

# android-all carries the framework's nullability annotations, which the SDK's android.jar that
# this code was written against leaves unchecked: they only warn here too.
kotlinc() {
  java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
    -jvm-target 11 -Xskip-metadata-version-check -nowarn \
    -Xnullability-annotations=@android.annotation:warn "$@"
}

resources() {
  rm -rf "$T/aar" "$T/aar-classes" "$T/flat" "$T/generated-sources/r" "$T/test-config"
  mkdir -p "$T/aar-classes" "$T/flat" "$T/generated-sources/r" "$T/test-config/com/android/tools"
  local flats=() packages=() aar name dir
  for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$T/aar-classes" && jar xf "$dir/classes.jar")
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
      flats+=(-R "$T/flat/$name.zip")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
  rm -rf "$T/aar-classes/META-INF"
  aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
  # R.java's ids, as aapt2 --stable-ids wants them: "package:type/name = 0x..."
  awk -v pkg=$PKG '/static final class/ { type = $5 }
    $4 == "int" && $7 ~ /^0x/ { sub(";", "", $7); print pkg ":" type "/" $5 " = " $7 }' \
    src/main/java/com/torbedor/searchcartoon/R.java > "$T/stable-ids.txt"
  aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
    --package-id 0x79 --allow-reserved-package-id --stable-ids "$T/stable-ids.txt" \
    --auto-add-overlay "${flats[@]}" -R "$T/flat/app.zip" -A src/main/assets \
    --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")"
  # The project's own R.java is kept as written.
  rm "$T/generated-sources/r/${PKG//.//}/R.java"
  cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=$PKG
PROPS
}

compile() {
  local cp
  cp="$(cat "$T/classpath-compile.txt"):$T/aar-classes"
  mkdir -p "$T/classes"
  kotlinc -classpath "$cp" -d "$T/classes" \
    -Xplugin="$T/kotlinc-plugin/kotlin-android-extensions.jar" \
    -P plugin:org.jetbrains.kotlin.android:package=$PKG \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$root/src/main/res" \
    "${SOURCES[@]}"
  javac -nowarn -encoding UTF-8 --release 11 -d "$T/classes" -cp "$cp:$T/classes" \
    $(find "${SOURCES[@]}" -name '*.java')
}

test_compile() {
  local cp
  # test-parameter-injector (Robolectric's) holds a .kotlin_module that Kotlin 1.7 cannot read;
  # the tests do not compile against it.
  cp=$(tr ':' '\n' < "$T/classpath-test.txt" | grep -v test-parameter-injector | paste -sd:)
  mkdir -p "$T/test-classes"
  kotlinc -classpath "$cp:$T/aar-classes:$T/classes" \
    -d "$T/test-classes" src/test/java
}

case "${1:-}" in
  resources) resources ;;
  compile) compile ;;
  test-compile) test_compile ;;
  *) echo "usage: $0 resources|compile|test-compile" >&2; exit 2 ;;
esac
