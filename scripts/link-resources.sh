#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar-files, puts their classes on the class path
# (target/classes) and links the app's res with theirs through Debian's aapt into R classes
# (target/generated-sources/r) and the resource apk that Robolectric loads (target/res-out); the
# build folder may be given as the first argument.
set -euo pipefail
T=${1:-target}
rm -rf "$T/aars" "$T/res-out"
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/res-out"
pkgs=()
res=()
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qn "$j" -x META-INF/MANIFEST.MF -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# the old support library (for ucrop's UCropActivity): classes only, AndroidX's win where both hold one; its
# code's R classes point at AndroidX's same-named res, but its own appcompat layouts, which name its own
# widget classes, are linked as support_<name> and its R.layout points at those (below)
for f in "$T"/support-libs/*.aar "$T"/support-libs/*.jar; do
  [ -f "$f" ] || continue
  d="$T/aars/support-libs/$(basename "$f" | sed 's/\.[a-z]*$//')"
  mkdir -p "$d"
  case "$f" in *.jar) cp "$f" "$d/classes.jar" ;; *) unzip -qo "$f" -d "$d" ;; esac
  unzip -qn "$d/classes.jar" -x META-INF/MANIFEST.MF -d "$T/classes"
  case "$f" in
    */appcompat-v7-*)
      for l in "$d"/res/layout*/*.xml; do
        q="$T/aars/support-layouts/res/$(basename "$(dirname "$l")")"
        mkdir -p "$q" && sed "s#@layout/#@layout/support_#g" "$l" > "$q/support_$(basename "$l")"
      done
      # the few of its res that AndroidX dropped and its code still names
      for l in "$d"/res/drawable*/abc_text_select_handle_*_mtrl_*.png; do
        q="$T/aars/support-layouts/res/$(basename "$(dirname "$l")")"
        mkdir -p "$q" && cp "$l" "$q/"
      done
      mkdir -p "$T/aars/support-layouts/res/values"
      grep -h 'name="abc_input_method_navigation_guard"' "$d/res/values/values.xml" \
        | sed '1i <resources>' | sed '$a </resources>' > "$T/aars/support-layouts/res/values/support.xml"
      res+=(-S "$T/aars/support-layouts/res")
      pkgs+=(android.support.v7.appcompat android.support.compat) ;;
  esac
done
# aapt v1 can't read some newer res forms: rewrite them in the unpacked copies
find "$T/aars" -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g' \
  -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
find "$T/aars" -path '*/res/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" -J "$T/generated-sources/r" \
  --extra-packages "${extra%:}" --output-text-symbols "$T/res-out" -F "$T/res-out/resources.ap_"
r="$T/generated-sources/r/android/support/v7/appcompat/R.java"
if [ -f "$r" ]; then
  awk 'NR==FNR { if (match($0, /int support_[a-z0-9_]+=0x[0-9a-f]+;/)) { s=substr($0, RSTART+12, RLENGTH-13); split(s, kv, "="); v[kv[1]]=kv[2] } next }
       /final class layout/ { inl=1 } /final class / && !/final class layout/ { inl=0 }
       inl && match($0, /int [a-z0-9_]+=0x/) { n=substr($0, RSTART+4, RLENGTH-7); if (n in v) sub(/=0x[0-9a-f]+;/, "=" v[n] ";") }
       { print }' "$r" "$r" > "$r.new" && mv "$r.new" "$r"
fi
