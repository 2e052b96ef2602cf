#!/usr/bin/env bash
# Run by Maven (generate-sources) with the build directory as $1. Unpacks the AARs that
# maven-dependency-plugin copied to target/aar (compile) and target/aar-test (test): their classes
# go to target/classes or target/test-classes. Then Debian's aapt compiles the app's resources with
# the libraries' into target/aapt/resources.ap_ (read by Robolectric) and writes R for the app and
# for every library package into target/generated-sources/r.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "android.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1
}
res_args=(-S src/main/res)
packages=()

unpack() {   # $1: folder of AARs, $2: class output folder, $3: "res" to take their resources
  local aar name dir jar
  mkdir -p "$2"
  for aar in "$target/$1"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar-unpacked/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
    if [ "$3" = res ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
}

unpack aar "$target/classes" res
unpack aar-test "$target/test-classes" no
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

mkdir -p "$target/generated-sources/r" "$target/aapt"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res_args[@]}" -A src/main/assets -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/aapt/resources.ap_"
